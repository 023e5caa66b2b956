package cat.platform.j2me;

import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: quitApp() stops the canvas loop and ends the MIDlet, and with it the app.
 */
public abstract class MainLet extends MIDlet {
	public static MainLet instance;

	public MainLet() {
		instance = this;
	}

	public static void quitApp() {
		MyGameCanvas.exitApp = true;
		// The loop calls this again as it ends: the MIDlet ends once.
		MainLet let = instance;
		instance = null;
		if (let != null) {
			let.notifyDestroyed();
		}
	}
}
