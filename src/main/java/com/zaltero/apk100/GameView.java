/*
 * Runs a four-by-four tap game on a SurfaceView: a GameViewDrawThread calls doDraw, touch events
 * advance the round, and a TimeThread ends it after about thirty seconds. The field status, shared
 * by these threads, goes from 0 (start screen) to 1 (playing) on a tap in the bottom row, to 2
 * when a wrong tap or the timer ends the round, and back to 0 through the restart button. Each
 * accepted tap scrolls the rows down by one, and the high score is read from and saved to
 * MainActivity.
 */
package com.zaltero.apk100;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 游戏视图类
 */
@SuppressLint("ClickableViewAccessibility")
public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * The constructor replaces this with the width divided by 10.8, so a 1080-pixel-wide view
	 * still gets 100.
	 */
	int textsize=100;
	/**
	 * Running sum of tapped cell values; the round continues only while it stays 0 or 1.
	 */
	int total=0;//当前每排的值
	//每行分数
	int[][]valuearr=new int[][]{
			{-1,-1,1,1},
			{-1,1,1,-1},
			{1,1,-1,-1},
			{1,-1,1,-1},
			{-1,1,-1,1},
			{1,-1,-1,1},
			{-1,-1,-1,1},
			{-1,-1,1,-1},
			{-1,1,-1,-1},
			{1,-1,-1,-1},
			{1,1,1,-1},
			{1,1,-1,1},
			{1,-1,1,1},
			{-1,1,1,1},
	};
	/**
	 * Indexed [row][column] with row 3 at the bottom of the screen; a value of 1 is drawn as a
	 * dark cell.
	 */
	int[][]blockvalue = new int[4][4];
	int screenWidth; 
	int screenHeight;
	int cellWidth; 
	int cellHeight; 
	int score;
	int time;
	Paint paint;
	/**
	 * Written by the touch handler and TimeThread and read by the draw thread, hence volatile.
	 */
	volatile int status=0;
	TimeThread tt;	
	int highscore;
	MainActivity activity;
	GameViewDrawThread gameViewDrawThread;//绘图线程
	public GameView(MainActivity activity,int w,int h) {
		super(activity);
		this.getHolder().addCallback(this);
		this.activity=activity;
		initGame();
		textsize=(int) (w/10.8);
		screenWidth=w;
		screenHeight=h;
		// Each cell is a quarter of the view in each direction, so cells are square only on a
		// square view.
		cellWidth=screenWidth/4;
		cellHeight=screenHeight/4;
		highscore = activity.getHighScore();
		gameViewDrawThread=new GameViewDrawThread(this);
	}
	
	
	public void initGame(){
		total=0;
		score=0;
		time=1;
		//初始化画笔
		paint=new Paint();
		paint.setStrokeWidth(5);
		paint.setAntiAlias(true);
		
		//初始化每排的值
		for(int i=0;i<3;i++){
			blockvalue[i]= valuearr[(int) (Math.random()*valuearr.length)];
		}
		// The first tap of a round needs a dark cell, and this fixed row always has dark cells in
		// columns 1 and 2.
		blockvalue[3]= valuearr[1];
	}
	
	//自定义绘图方法
	public void doDraw(Canvas canvas)
    {    	 
    	canvas.drawColor(Color.WHITE);  
    	if(status ==0||status ==1){
    		//游戏中的黑块显示逻辑
        	for(int i=0;i<4;i++){
        		for(int j=0;j<4;j++){
        			// Here i is the column and j the row, which is why the lookup reads
        			// blockvalue[j][i].
        			Point p = new Point(cellWidth*i, cellHeight*j); 
        			if(blockvalue[j][i]==1){
            			paint.setColor(Color.DKGRAY);
            			paint.setStyle(Style.FILL);
                		canvas.drawRect(p.x, p.y, p.x+cellWidth, p.y+cellHeight, paint);
            		}
        			paint.setColor(Color.BLACK);
        			paint.setStyle(Style.STROKE);
                	canvas.drawRect(p.x, p.y, p.x+cellWidth, p.y+cellHeight, paint);
        		}
        	}
    	}
    	if(status==0){
    		paint.setColor(Color.WHITE);
    		paint.setStyle(Style.FILL);
    		paint.setTextSize(textsize);
    		paint.setTextAlign(Align.CENTER);
    		// Centred on the line between columns 1 and 2 in the middle of the bottom row, so the
    		// white text sits on the two dark cells of the fixed starting row.
    		canvas.drawText("开  始",cellWidth*2,cellHeight*7/2,paint);
    	}  
    	if(status==2){
    		// Runs on every game-over frame but saves only when the round beat the stored best.
    		if(highscore < score){
        		highscore = score;
        		activity.recordHighScore(highscore);
        	}
    		canvas.drawColor(Color.WHITE); 
    		paint.setStyle(Style.FILL);
        	paint.setColor(Color.rgb(165, 42, 42));
        	paint.setTextAlign(Paint.Align.CENTER);
        	paint.setTextSize(textsize);
        	canvas.drawText("最高分", screenWidth/2, screenHeight/4, paint);
        	canvas.drawText(highscore+"", screenWidth/2, screenHeight/4+textsize+10, paint);
        	canvas.drawText("本轮得分", screenWidth/2, screenHeight/2-textsize-10, paint);
        	canvas.drawText(score+"", screenWidth/2, screenHeight/2, paint);
        	paint.setStyle(Style.STROKE);
        	Path path = new Path();  
        	//float数组表示圆角矩形四个角的圆角半径，具体参考api  
        	float[] radii = {20,20,20,20,20,20,20,20};  
            // The restart button spans the two middle columns and is one cell width tall; its bottom
            // edge is the top of the bottom row, and the touch test in case 2 uses the same bounds.
            RectF rect = new RectF(cellWidth*1,cellHeight*3-cellWidth, cellWidth*3, cellHeight*3);  
            path.addRoundRect(rect, radii, Direction.CW);   
            canvas.drawPath(path, paint); 
            paint.setStyle(Style.FILL);
        	FontMetricsInt fontMetrics = paint.getFontMetricsInt(); 
        	// Centres the text vertically in the button, e.g. cellWidth=270, top=-93, bottom=24
        	// puts the baseline (270-24-93)/2+93 = 169 below the button top.
        	int baseline = cellHeight * 3-cellWidth + (cellWidth-fontMetrics.bottom + fontMetrics.top)/2 - fontMetrics.top;
        	canvas.drawText("重新开始", cellWidth*2, baseline, paint);
    	}  
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int value=0;
		switch(status){
			case 0:
				// With no break, the tap that starts the round falls into case 1 and is scored as
				// the first move.
				if(event.getY()>(cellHeight*3)){
					status=1;
					tt=new TimeThread(this);
					tt.start();
				}
			case 1:
				if(event.getY()>(cellHeight*3)){
					for(int i=0;i<4;i++){
		     			// Strict bounds give a tap exactly on a column line the value 0, which
		     			// leaves total unchanged and still adds a point.
		     			if(event.getX()>cellWidth*i&&event.getX()<cellWidth*(i+1)){
		     				value=blockvalue[3][i];
		     			}
		     		}
		     		total+=value;
		     		// Taps must alternate dark then white: from 0 a dark cell gives 1, a second
		     		// dark gives 2 and ends the round, and a white cell at 0 gives -1 and ends it.
		     		if(total>1||total<0){
		     			status=2;
		     			tt.flag=false;
		     		}else{
		     			score+=1;
			     		// Rows move down by reference and a random pattern enters at the top.
			     		blockvalue[3] = blockvalue[2];
						blockvalue[2] = blockvalue[1];
						blockvalue[1] = blockvalue[0];
						blockvalue[0]= valuearr[(int) (Math.random()*valuearr.length)];
		     		}
				}
				break;
			case 2:
				// Matches the rounded button drawn in doDraw: columns 1 to 2, one cell width tall,
				// ending at the top of the bottom row.
				if(event.getY()<cellHeight * 3 && event.getY()>(cellHeight * 3-cellWidth) &&event.getX()>cellWidth*1&&event.getX()<cellWidth*3){
					status=0;
					initGame();
				}
				break;
		}
		return super.onTouchEvent(event);
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread runs only once: a surface created again gets a new one.
		gameViewDrawThread=new GameViewDrawThread(this);
		gameViewDrawThread.flag=true;
		//启动绘图线程
		gameViewDrawThread.start();
		// surfaceDestroyed stopped the clock of a round in play: it goes on from the same time.
		if(status==1){
			tt=new TimeThread(this);
			tt.start();
		}
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The threads check their flags in their loops, so they stop after their current pass.
		if(tt!=null)tt.flag=false;
		gameViewDrawThread.flag=false;
	}
	
}
