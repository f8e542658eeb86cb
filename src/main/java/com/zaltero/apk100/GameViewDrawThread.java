package com.zaltero.apk100;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * 绘图线程
 */
public class GameViewDrawThread extends Thread{
		/**
		 * The loop reads this each frame, so clearing it from another thread stops drawing;
		 * volatile makes that write visible here.
		 */
		volatile boolean flag=true;
		GameView gameView;
		SurfaceHolder surfaceHolder;

		public GameViewDrawThread(GameView gameView) {
			this.gameView=gameView;
			this.surfaceHolder=gameView.getHolder();
		}

		@Override
		public void run() {
			while(flag){
				// A surface that is not ready gives no canvas: that frame is skipped.
				Canvas canvas=surfaceHolder.lockCanvas();
				if(canvas!=null){
					gameView.doDraw(canvas);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
				try {
					// Pauses 20 ms between frames, so drawing runs at most about 50 times a
					// second.
					Thread.sleep(20);
				} catch (Exception e) {
				}
			}
		}
		
	}
