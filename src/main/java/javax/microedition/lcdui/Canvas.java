package javax.microedition.lcdui;

/**
 * A full-screen canvas. serviceRepaints() paints a whole frame off screen on the calling thread,
 * then has the device show it; the caller never waits on the UI thread.
 */
public abstract class Canvas extends Displayable {

	public void setFullScreenMode(boolean mode) {
	}

	public int getWidth() {
		return Display.device.getScreenWidth();
	}

	public int getHeight() {
		return Display.device.getScreenHeight();
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected abstract void paint(Graphics g);

	/**
	 * Nothing to queue: serviceRepaints() paints every time.
	 */
	public final void repaint() {
	}

	/**
	 * Paints under the canvas's lock, which input (DisplayAccess) takes too.
	 */
	public final void serviceRepaints() {
		Graphics g = Display.device.beginFrame();
		synchronized (this) {
			paint(g);
		}
		Display.device.endFrame();
	}
}
