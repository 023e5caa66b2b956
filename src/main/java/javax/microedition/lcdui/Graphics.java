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

	public abstract void setColor(int rgb);

	public abstract void translate(int x, int y);

	/**
	 * Replaces the clip, as MIDP does.
	 */
	public abstract void setClip(int x, int y, int width, int height);

	public abstract void fillRect(int x, int y, int width, int height);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawString(String str, int x, int y, int anchor);

	public abstract void drawChar(char c, int x, int y, int anchor);

	public abstract void drawImage(Image img, int x, int y, int anchor);
}
