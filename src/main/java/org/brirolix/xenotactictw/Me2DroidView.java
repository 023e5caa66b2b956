/*
 * The game's Android view: onDraw copies the last finished frame from AndroidSystem, and touches
 * and keys go through the display's DisplayAccess to the current canvas, under the canvas's lock.
 */
package org.brirolix.xenotactictw;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.DisplayAccess;

import org.brirolix.achieve.AndroidSystem;

/**
 * Shows the canvas's last frame and passes touch and keys to the display.
 */
public class Me2DroidView extends View {

	public Me2DroidView(Context context) {
		super(context);
		// Being focusable, also in touch mode, is what lets the view receive key events.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		AndroidSystem.instance.drawFrame(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DisplayAccess da = Display.getCurrentDisplayAccess();
		// Before any display exists, touches are dropped but still reported as consumed.
		if (da == null) {
			return true;
		}
		// Positions are cut to whole pixels; the frame is drawn at 0, 0, so view and canvas
		// coordinates match.
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Other actions, such as a cancel, reach the game as nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			da.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			da.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			da.pointerReleased(x, y);
			break;
		}
		return true;
	}

	/**
	 * Keys go to the game and on to the activity, which handles back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DisplayAccess da = Display.getCurrentDisplayAccess();
		// Back is kept from the game; the super call passes every key on, so the activity still
		// sees back.
		if (da != null && keyCode != KeyEvent.KEYCODE_BACK) {
			da.keyPressed(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		DisplayAccess da = Display.getCurrentDisplayAccess();
		if (da != null && keyCode != KeyEvent.KEYCODE_BACK) {
			da.keyReleased(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}
}
