/*
 * Builds PMActivity under Robolectric and checks three things: it is declared in the manifest, it
 * leaves a TDLet as the current MIDlet, and its view ends up showing a non-black picture. The view
 * is redrawn into a bitmap until the game's own thread has painted something.
 */
package org.brirolix.picturematch;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import framework.struct.td.TDLet;

import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PMActivityTest {

	@Test
	public void startsTheSameGame() throws Exception {
		PMActivity a = Robolectric.buildActivity(PMActivity.class).setup().get();
		// declared in the manifest, or this throws NameNotFoundException
		a.getPackageManager().getActivityInfo(new ComponentName(a, PMActivity.class), 0);
		assertTrue(Me2DroidActivity.currMIDlet instanceof TDLet);

		// the game's thread paints its frames (not just black) into the activity's view
		Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Polls at most 100 times, 100 ms apart, so about ten seconds. The loop stops early once a
		// frame shows.
		for (int i = 0; i < 100 && !painted(shown); i++) {
			Thread.sleep(100);
			a.view.draw(new Canvas(shown));
		}
		assertTrue(painted(shown));
	}

	private boolean painted(Bitmap b) {
		for (int y = 0; y < b.getHeight(); y += 4) {
			for (int x = 0; x < b.getWidth(); x += 4) {
				// Samples every fourth pixel in each direction, and the mask drops alpha. Opaque
				// black and transparent black both count as unpainted.
				if ((b.getPixel(x, y) & 0xffffff) != 0) {
					return true;
				}
			}
		}
		return false;
	}
}
