package org.brirolix.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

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
	private int clipX, clipY, clipW, clipH;
	private Rect src = new Rect();
	private Rect dst = new Rect();

	public AndroidGraphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setTextSize(TEXT_SIZE);
		paint.setAntiAlias(true);
		canvas.save();
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
		setColor(0);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void translate(int x, int y) {
		transX += x;
		transY += y;
	}

	public int getTranslateX() {
		return transX;
	}

	public int getTranslateY() {
		return transY;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restore();
		canvas.save();
		clipX = x + transX;
		clipY = y + transY;
		clipW = width;
		clipH = height;
		canvas.clipRect(clipX, clipY, clipX + width, clipY + height);
	}

	public void clipRect(int x, int y, int width, int height) {
		int x2 = Math.min(clipX + clipW, x + transX + width);
		int y2 = Math.min(clipY + clipH, y + transY + height);
		int x1 = Math.max(clipX, x + transX);
		int y1 = Math.max(clipY, y + transY);
		setClip(x1 - transX, y1 - transY, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public int getClipX() {
		return clipX - transX;
	}

	public int getClipY() {
		return clipY - transY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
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
		fillRect(x, y, width, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height);
		fillRect(x + width, y, 1, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + transX + 0.5f, y1 + transY + 0.5f, x2 + transX + 0.5f, y2 + transY + 0.5f, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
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
			base -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BOTTOM) != 0) {
			base -= fm.descent;
		} else if ((anchor & BASELINE) == 0) {
			base -= fm.ascent;
		}
		canvas.drawText(str, left, base, paint);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
		x += transX;
		y += transY;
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
		src.set(xSrc, ySrc, xSrc + width, ySrc + height);
		dst.set(x, y, x + width, y + height);
		if (transform == 2) {
			canvas.save();
			canvas.scale(-1, 1, x + width / 2f, 0);
			canvas.drawBitmap(((AndroidImage) img).bitmap, src, dst, null);
			canvas.restore();
		} else {
			canvas.drawBitmap(((AndroidImage) img).bitmap, src, dst, null);
		}
	}
}
