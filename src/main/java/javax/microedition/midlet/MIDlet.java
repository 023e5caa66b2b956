package javax.microedition.midlet;

import javax.microedition.lcdui.Display;

/**
 * The MIDlet life cycle on Android: Me2DroidActivity starts it through getMidletAccess().
 */
public abstract class MIDlet {

	private MIDletAccess access = new MIDletAccess(this);

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * Ends the app: the activity is finished through AndroidSystem (Display.device). destroyApp
	 * is not called here, as in MIDP the MIDlet has cleaned up before it calls this.
	 */
	public final void notifyDestroyed() {
		Display.device.exit();
	}

	public MIDletAccess getMidletAccess() {
		return access;
	}
}
