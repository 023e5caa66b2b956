package javax.microedition.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.DisplayAccess;

/**
 * What the Android side may call on a MIDlet: its life cycle and its display.
 */
public class MIDletAccess {

	private MIDlet midlet;

	MIDletAccess(MIDlet midlet) {
		this.midlet = midlet;
	}

	public void startApp() {
		midlet.startApp();
	}

	public void destroyApp(boolean unconditional) {
		midlet.destroyApp(unconditional);
	}

	public DisplayAccess getDisplayAccess() {
		return Display.getDisplay(midlet).getAccess();
	}
}
