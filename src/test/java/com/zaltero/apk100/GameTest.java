/*
 * Drives the game through Robolectric: each test launches MainActivity, takes its GameView from
 * the content frame, then sends touches, surface callbacks or direct draws and checks the view's
 * fields. Helpers work in cell coordinates, and playRound with drawFrame leads into the high-score
 * checks, which read preferences saved by an earlier launch in the same test.
 */
package com.zaltero.apk100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Runs the whole activity lifecycle through setup; MainActivity sets a single GameView as
	 * content, so it is child 0 of the content frame.
	 */
	static GameView launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void tap(GameView gameView, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the first bottom-row cell that holds value. */
	static void tapBottom(GameView gameView, int value) {
		int column = 0;
		while (gameView.blockvalue[3][column] != value) column++;
		// Hits the column's centre, 10 pixels below the top of row 3, the bottom row.
		tap(gameView, gameView.cellWidth * column + gameView.cellWidth / 2, gameView.cellHeight * 3 + 10);
	}

	static void drawFrame(GameView gameView) {
		gameView.doDraw(new Canvas(Bitmap.createBitmap(gameView.screenWidth, gameView.screenHeight, Bitmap.Config.ARGB_8888)));
	}

	/** Plays one round that scores points, then ends it. */
	static void playRound(GameView gameView, int points) throws Exception {
		// Scoring taps alternate 1 and -1 starting with 1; the closing tap repeats the last
		// scoring value, so points 3 taps 1, -1, 1, then 1 again.
		for (int i = 0; i < points; i++) tapBottom(gameView, i % 2 == 0 ? 1 : -1);
		tapBottom(gameView, points % 2 == 0 ? -1 : 1);
		gameView.tt.join(2000);
	}

	@Test
	public void launchShowsTheStartScreenOverTheWholeDisplay() {
		GameView gameView = launch();
		MainActivity activity = gameView.activity;
		assertEquals("白块", activity.getTitle().toString());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, gameView.screenWidth);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 4, gameView.cellHeight);
		assertEquals(0, gameView.status);
		assertEquals(0, gameView.highscore);
		assertArrayEquals(new int[]{-1, 1, 1, -1}, gameView.blockvalue[3]);
	}

	@Test
	public void surfaceCallbacksStartAndStopTheDrawThreadAndTheRoundsClockEachTime() throws Exception {
		GameView gameView = launch();
		FakeSurfaceHolder holder = (FakeSurfaceHolder) gameView.getHolder();
		// Two passes check that each surfaceCreated starts new threads; tt is started by the first
		// tap, yet runs again on the second pass without one.
		for (int created = 0; created < 2; created++) {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
			GameViewDrawThread drawThread = gameView.gameViewDrawThread;
			assertTrue(drawThread.isAlive());
			if (created == 0) tapBottom(gameView, 1);
			TimeThread timeThread = gameView.tt;
			assertTrue(timeThread.isAlive());
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
			drawThread.join(2000);
			assertFalse(drawThread.isAlive());
			timeThread.join(2000);
			assertFalse(timeThread.isAlive());
		}
	}

	@Test
	public void tapsInTheBottomRowStartScoreAndEndTheRound() throws Exception {
		GameView gameView = launch();
		tapBottom(gameView, 1);
		assertEquals(1, gameView.status);
		assertTrue(gameView.tt.isAlive());
		assertEquals(1, gameView.score);

		int[] next = gameView.blockvalue[2];
		// Lands 10 pixels above row 3, in row 2, which must not score.
		tap(gameView, gameView.cellWidth / 2, gameView.cellHeight * 3 - 10);
		assertEquals(1, gameView.score);
		tapBottom(gameView, -1);
		assertEquals(2, gameView.score);
		// Rows shift by reference: the old row 2 array becomes row 3.
		assertSame(next, gameView.blockvalue[3]);

		// A tap exactly on a column edge adds nothing and still scores.
		tap(gameView, gameView.cellWidth, gameView.cellHeight * 3 + 10);
		assertEquals(3, gameView.score);
		assertEquals(0, gameView.total);

		tapBottom(gameView, -1);
		assertEquals(2, gameView.status);
		assertEquals(3, gameView.score);
		gameView.tt.join(2000);
		assertFalse(gameView.tt.isAlive());
	}

	@Test
	public void timeThreadEndsTheRoundAfterThirtySeconds() throws Exception {
		GameView gameView = launch();
		tapBottom(gameView, 1);
		// Setting time to 30 should make tt end the round within the three-second join instead of
		// after thirty real seconds.
		gameView.time = 30;
		gameView.tt.join(3000);
		assertEquals(2, gameView.status);
		assertFalse(gameView.tt.isAlive());
	}

	@Test
	public void gameOverFrameRecordsOnlyANewBest() throws Exception {
		GameView gameView = launch();
		playRound(gameView, 3);
		// The test expects drawing a game-over frame to record the score; the next launch reads it
		// back from preferences.
		drawFrame(gameView);

		GameView next = launch();
		assertEquals(3, next.highscore);
		playRound(next, 1);
		drawFrame(next);
		assertEquals(3, next.highscore);
		assertEquals(3, launch().highscore);
	}

	@Test
	public void restartButtonReturnsToANewStartScreen() throws Exception {
		GameView gameView = launch();
		playRound(gameView, 2);
		// This tap, at x = cellWidth / 2 in the same band as the next one, leaves the game-over
		// screen in place; the one at x = 2 · cellWidth restarts.
		tap(gameView, gameView.cellWidth / 2, gameView.cellHeight * 3 - gameView.cellWidth / 2);
		assertEquals(2, gameView.status);

		tap(gameView, gameView.cellWidth * 2, gameView.cellHeight * 3 - gameView.cellWidth / 2);
		assertEquals(0, gameView.status);
		assertEquals(0, gameView.score);
		assertEquals(0, gameView.total);
		assertArrayEquals(new int[]{-1, 1, 1, -1}, gameView.blockvalue[3]);
	}
}
