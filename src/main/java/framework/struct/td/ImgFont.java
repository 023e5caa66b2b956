package framework.struct.td;

import javax.microedition.lcdui.Graphics;

/**
 * The panels' numbers and prices, in white.
 */
public class ImgFont {

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setColor(0xffffff);
		g.drawString(text, x, y, anchor);
	}
}
