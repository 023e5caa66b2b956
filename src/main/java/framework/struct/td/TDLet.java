package framework.struct.td;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;
import framework.Global;

import javax.microedition.lcdui.Display;

/**
 * Builds the game and its canvas, shows the canvas and runs its loop on a thread of its own.
 */
public class TDLet extends MainLet {
	public MyGameCanvas canvas;

	public void startApp() {
		if (canvas == null) {
			canvas = new MyGameCanvas();
			// The cover places everything by the screen's size, so it is known before the game is built.
			Global.setScreen(canvas.getWidth(), canvas.getHeight());
			canvas.setEngine(new TDSimpleGame());
			MyGameCanvas.exitApp = false;
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		MyGameCanvas.exitApp = true;
	}
}
