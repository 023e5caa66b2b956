package framework;

import framework.map.sprite.Role;

public class Global {
	/** The canvas size, set when the game is built. */
	public static int scrWidth = 800;
	public static int scrHeight = 480;
	public static int halfScrW = 400;
	public static int halfScrH = 240;
	/** The cell of the typewriter text. */
	public static int fontWidth = 18;
	public static int fontHeight = 18;
	/** Saved in the user record. */
	public static boolean enableSound = true;
	/** Where the pointer went down, where it is, and where it was at the event before. */
	public static int pressX, pressY, currX, currY, lastX, lastY;
	public static boolean pointerPressed;
	/** Which save slots hold a game. */
	public static boolean[] rmsExists = new boolean[1];
	/** While the map's focus moves on its own, the hero's focus is not followed. */
	public static int focusMoveX, focusMoveY;
	public static boolean noneActiveScript = true;
	/** The role the map follows and tests passes for. */
	public static Role walkHero;

	public static void setScreen(int w, int h) {
		scrWidth = w;
		scrHeight = h;
		halfScrW = w / 2;
		halfScrH = h / 2;
	}
}
