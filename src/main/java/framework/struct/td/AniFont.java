package framework.struct.td;

import framework.Global;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * Typewriter text: each drawMsg call shows one character more, in cells of Global.fontWidth by
 * chrAniHeight.
 */
public class AniFont {
	/** Characters shown so far; 0 starts the text again. */
	public int drawNum;
	public int chrAniHeight = Global.fontHeight;

	/** Returns true once all of the text shows. */
	public boolean drawMsg(Graphics g, String text, int x, int y, int width, int height) {
		drawNum++;
		String[] lines = Tool.cutString(Global.fontWidth, text, width);
		int maxLine = height / chrAniHeight;
		int drawed = 0;
		for (int i = 0; i < lines.length && i < maxLine; i++) {
			for (int j = 0; j < lines[i].length(); j++) {
				if (drawed == drawNum) {
					return false;
				}
				g.drawChar(lines[i].charAt(j), x + j * Global.fontWidth, y + i * chrAniHeight, Graphics.TOP | Graphics.LEFT);
				drawed++;
			}
		}
		return drawNum >= text.length();
	}
}
