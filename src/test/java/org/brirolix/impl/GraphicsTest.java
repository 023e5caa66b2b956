/*
 * Paints through AndroidGraphics, the MIDP Graphics over an Android Canvas, onto a 200 by 100
 * black bitmap. It reads back the lit box to check text and image anchors, and that setClip
 * replaces the clip rather than narrowing it.
 */
package org.brirolix.impl;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

	private Bitmap bmp;
	private Graphics g;

	@Before
	public void setUp() {
		new Paint(); // Robolectric loads its native graphics here, before a first Bitmap
		bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff000000);
		g = new AndroidGraphics(new android.graphics.Canvas(bmp));
	}

	/** The box of the pixels that are not black; then clears the bitmap. */
	private Rect lit() {
		// Starts inverted so lit pixels lower left and top and raise right and bottom; the result
		// holds inclusive pixel coordinates, so a 10-pixel image from 45 gives 45 to 54.
		Rect r = new Rect(999, 999, -1, -1);
		for (int y = 0; y < bmp.getHeight(); y++) {
			for (int x = 0; x < bmp.getWidth(); x++) {
				// Alpha is masked off so only colour counts against the opaque black ground.
				if ((bmp.getPixel(x, y) & 0xffffff) != 0) {
					r.union(x, y);
				}
			}
		}
		bmp.eraseColor(0xff000000);
		return r;
	}

	@Test
	public void chineseTextIsDrawnWhereTheAnchorSays() {
		g.setColor(-1);
		g.drawString("繼續遊戲", 100, 50, Graphics.HCENTER | Graphics.VCENTER);
		Rect r = lit();
		assertTrue(r.toString(), r.width() >= 50 && r.height() >= 10 && r.height() <= 20);
		assertEquals(100, r.centerX(), 3);
		assertEquals(50, r.centerY(), 3);

		g.drawString("繼續遊戲", 200, 100, Graphics.RIGHT | Graphics.BOTTOM);
		r = lit();
		assertTrue(r.toString(), r.right >= 190 && r.bottom >= 90);

		g.drawChar('遊', 0, 0, 0);
		r = lit();
		// Anchor 0 counts as TOP | LEFT in MIDP, so the glyph starts near the origin.
		assertTrue(r.toString(), r.left <= 3 && r.top <= 5 && r.right > 8);
	}

	@Test
	public void imageIsPlacedByItsAnchor() {
		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xffff0000);
		g.drawImage(new AndroidImage(red), 50, 50, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(new Rect(45, 45, 54, 54), lit());
		g.drawImage(new AndroidImage(red), 50, 50, Graphics.HCENTER | Graphics.BOTTOM);
		// BOTTOM puts the image's last row just above y 50: rows 40 to 49.
		assertEquals(new Rect(45, 40, 54, 49), lit());
	}

	@Test
	public void setClipReplacesTheClip() {
		g.setClip(0, 0, 10, 10);
		g.setClip(20, 20, 10, 10);
		// The top byte of the colour is ignored: the pixel comes out fully opaque white.
		g.setColor(0x12ffffff);
		g.fillRect(0, 0, 200, 100);
		assertEquals(0xffffffff, bmp.getPixel(25, 25));
		// Only the second clip's 10 by 10 square at 20, 20 is lit; the first clip leaves no trace.
		assertEquals(new Rect(20, 20, 29, 29), lit());
	}
}
