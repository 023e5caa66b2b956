package javax.microedition.lcdui;

/**
 * What the Android side calls on the display: visibility, touch and keys go to the current
 * canvas. Input runs under the canvas's lock, so it never overlaps a paint.
 */
public class DisplayAccess {

	private Display display;

	DisplayAccess(Display display) {
		this.display = display;
	}

	public void hideNotify() {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.hideNotify();
			}
		}
	}

	public void showNotify() {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.showNotify();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.pointerReleased(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.pointerDragged(x, y);
			}
		}
	}

	public void keyPressed(int keyCode) {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.keyPressed(keyCode);
			}
		}
	}

	public void keyReleased(int keyCode) {
		Canvas c = display.getCanvas();
		if (c != null) {
			synchronized (c) {
				c.keyReleased(keyCode);
			}
		}
	}
}
