/*
 * Puts a red-filling TestCanvas on the J2ME Display with a 40x30 screen and wraps it in a
 * Me2DroidView. It sends one down, move and up touch through the view and expects the matching
 * pointer callbacks with the same coordinates. It then checks that the drawn view is red exactly
 * over the 40x30 screen area.
 */
package org.brirolix.xenotactictw;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;

import org.brirolix.achieve.AndroidSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Me2DroidViewTest {

	/**
	 * Each pointer callback appends to got. One string comparison then checks both the order of
	 * the callbacks and their coordinates.
	 */
	static class TestCanvas extends Canvas {
		String got = "";

		public void paint(Graphics g) {
			g.setColor(0xff0000);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		protected void pointerPressed(int x, int y) {
			got += "press " + x + "," + y + ";";
		}

		protected void pointerDragged(int x, int y) {
			got += "drag " + x + "," + y + ";";
		}

		protected void pointerReleased(int x, int y) {
			got += "release " + x + "," + y + ";";
		}
	}

	/** The canvas shown on the display gets the view's touches, and the view shows what it painted. */
	@Test
	public void viewShowsTheCanvasAndPassesTouches() throws Exception {
		new Paint(); // Robolectric loads its native graphics here, before a first Bitmap
		MainLet.instance = null; // a game another test started in this JVM stops painting, the app stays
		MyGameCanvas.exitApp = true;
		// Gives a game thread still running from an earlier test time to see the two settings
		// above before this test takes over the display.
		Thread.sleep(300);
		new AndroidSystem().setScreen(40, 30);
		TestCanvas c = new TestCanvas();
		Display.getDisplay(null).setCurrent(c);
		Me2DroidView view = new Me2DroidView(RuntimeEnvironment.getApplication());
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12, 21, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 21, 0));
		assertEquals("press 10,20;drag 12,21;release 12,21;", c.got);

		// Runs the pending paint now, so the view already holds the red frame when it is drawn
		// below.
		c.serviceRepaints();
		Bitmap shown = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(shown));
		// The last pixel inside the 40x30 screen is opaque red: paint's 0xff0000 with full alpha.
		assertEquals(0xffff0000, shown.getPixel(39, 29));
		// The first pixel past the screen stays 0, fully transparent. The 50x40 bitmap is painted
		// only over the screen's size.
		assertEquals(0, shown.getPixel(40, 30));
	}
}
