package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * One display for the running MIDlet; Me2DroidView shows its current canvas.
 */
public class Display {

	/**
	 * Set by AndroidSystem before a MIDlet starts.
	 */
	public static Device device;

	private static Display display;

	private Canvas current;
	private DisplayAccess access = new DisplayAccess(this);

	private Display() {
	}

	public static Display getDisplay(MIDlet m) {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	/**
	 * Null until a display has been made.
	 */
	public static DisplayAccess getCurrentDisplayAccess() {
		return display == null ? null : display.access;
	}

	public void setCurrent(Displayable d) {
		current = (Canvas) d;
	}

	public Displayable getCurrent() {
		return current;
	}

	Canvas getCanvas() {
		return current;
	}

	public DisplayAccess getAccess() {
		return access;
	}
}
