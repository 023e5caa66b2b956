package javax.microedition.lcdui;

/**
 * MIDP drawing (org.brirolix.impl.AndroidGraphics draws on Android). Anchors place text and
 * pictures: 0 is TOP | LEFT. Colours are 0xRRGGBB.
 */
public abstract class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public abstract void setColor(int rgb);

	public abstract void translate(int x, int y);

	public abstract int getTranslateX();

	public abstract int getTranslateY();

	/**
	 * Replaces the clip, as MIDP does.
	 */
	public abstract void setClip(int x, int y, int width, int height);

	public abstract void clipRect(int x, int y, int width, int height);

	public abstract int getClipX();

	public abstract int getClipY();

	public abstract int getClipWidth();

	public abstract int getClipHeight();

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawString(String str, int x, int y, int anchor);

	public abstract void drawChar(char c, int x, int y, int anchor);

	public abstract void drawImage(Image img, int x, int y, int anchor);

	/**
	 * transform 2 (MIDP's TRANS_MIRROR) mirrors the region left to right; any other draws it as is.
	 */
	public abstract void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor);
}
