/*
 * Turns MIDP drawing calls into Canvas calls for one frame, as AndroidSystem.beginFrame makes a
 * new one over the back bitmap each time. Every method adds the translate offsets to its
 * coordinates, then draws with one shared Paint whose style is set by the call that needs it.
 * Colours are made opaque, and anchors are turned into a top-left corner for pictures and a
 * baseline for text.
 */
package org.brirolix.impl;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MIDP drawing over an android.graphics.Canvas. Coordinates are moved by translate(); the clip
 * is kept in a saved canvas state, so setClip replaces it.
 */
public class AndroidGraphics extends Graphics {

	public static final float TEXT_SIZE = 16;

	private Canvas canvas;
	private Paint paint = new Paint();
	private int transX, transY;

	public AndroidGraphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setTextSize(TEXT_SIZE);
		paint.setAntiAlias(true);
		// This save is the base state that every setClip restores; without it the first restore in
		// setClip would have no matching save.
		canvas.save();
		// The frame starts drawing in opaque black: 0 becomes 0xff000000.
		setColor(0);
	}

	public void setColor(int rgb) {
		// MIDP colours carry no alpha, so the top byte is forced to ff: 0x2e86c1 becomes
		// 0xff2e86c1.
		paint.setColor(0xff000000 | rgb);
	}

	public void translate(int x, int y) {
		transX += x;
		transY += y;
	}

	public void setClip(int x, int y, int width, int height) {
		// Going back to the constructor's state drops the old clip before the new one is applied;
		// the clip rectangle is translated like any drawing.
		canvas.restore();
		canvas.save();
		x += transX;
		y += transY;
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		x += transX;
		y += transY;
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * As in MIDP, the outline covers width + 1 by height + 1 pixels.
	 */
	public void drawRect(int x, int y, int width, int height) {
		// Four one-pixel fills: for 0,0,10,5 the top row covers x 0 to 9, the bottom row x 0 to 10
		// at y 5, and the sides x 0 and x 10 over y 0 to 4, so 11 by 6 pixels.
		fillRect(x, y, width, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height);
		fillRect(x + width, y, 1, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		// Width 0 draws a one-pixel hairline; the 0.5 offsets put the line on pixel centres so it
		// lands on the integer pixels MIDP names.
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + transX + 0.5f, y1 + transY + 0.5f, x2 + transX + 0.5f, y2 + transY + 0.5f, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		// A horizontal anchor shifts the left edge by all or half the measured width; LEFT, or no
		// horizontal bit, leaves x as given.
		float w = paint.measureText(str);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float left = x + transX;
		if ((anchor & HCENTER) != 0) {
			left -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			left -= w;
		}
		float base = y + transY;
		if ((anchor & VCENTER) != 0) {
			// Android draws text from its baseline and ascent is negative, so TOP moves the
			// baseline down by the ascent, BOTTOM lifts it by the descent, and VCENTER centres the
			// box: ascent -15, descent 4 puts the baseline at y + 5.5. Any other anchor, 0
			// included, is treated as TOP.
			base -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BOTTOM) != 0) {
			base -= fm.descent;
		} else {
			base -= fm.ascent;
		}
		canvas.drawText(str, left, base, paint);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		// One character goes through drawString, so it is anchored exactly like text.
		drawString(String.valueOf(c), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		int width = img.getWidth();
		int height = img.getHeight();
		x += transX;
		y += transY;
		// Halving is integer division: a 5 pixel wide image centred at x 100 starts at 98.
		if ((anchor & HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= height;
		}
		// Only AndroidImage instances can be drawn; any other Image subclass fails this cast.
		canvas.drawBitmap(((AndroidImage) img).bitmap, x, y, null);
	}
}
