/*
 * Counts gameView.time up once per second while flag holds; past 30 it sets status 2 and stops.
 */
package com.zaltero.apk100;

public class TimeThread extends Thread{
		volatile boolean flag=true;
		GameView gameView;

		public TimeThread(GameView gameView) {
			this.gameView=gameView;
		}

		@Override
		public void run() {
			while(flag){
				gameView.time++;
				if(gameView.time>30){
					gameView.status=2;
					flag=false;
				}
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
		
	}
