/*
 * Shows one GameView sized to the display's pixel width and height, and keeps the best score in
 * this activity's private preferences under "highscore", reading 0 before any is saved.
 */
package com.zaltero.apk100;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 启动界面：全屏显示游戏视图，并保存最高分
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(new GameView(this, dm.widthPixels, dm.heightPixels));
	}

	public int getHighScore() {
		return getPreferences(MODE_PRIVATE).getInt("highscore", 0);
	}

	public void recordHighScore(int highscore) {
		getPreferences(MODE_PRIVATE).edit().putInt("highscore", highscore).commit();
	}
}
