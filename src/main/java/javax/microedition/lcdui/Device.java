package javax.microedition.lcdui;

import java.io.IOException;

/**
 * What this runtime needs from the phone (AndroidSystem gives it, as Display.device). The
 * javax classes touch no Android class themselves: Robolectric leaves every javax class to the
 * system class loader, outside its sandbox, so they reach Android only through this.
 */
public interface Device {

	public int getScreenWidth();

	public int getScreenHeight();

	public Image createImage(String name) throws IOException;

	/**
	 * A Graphics on a cleared off-screen frame of the screen's size.
	 */
	public Graphics beginFrame();

	/**
	 * Shows the frame beginFrame gave.
	 */
	public void endFrame();

	/**
	 * Ends the app (MIDlet.notifyDestroyed).
	 */
	public void exit();
}
