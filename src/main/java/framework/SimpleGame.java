package framework;

import framework.map.MapManager;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * An engine made of subsystems: the current one gets the input, the logic and the paint. Input
 * comes on the UI thread and the tick on the game's, so both run under the game's lock.
 */
public class SimpleGame extends Engine {
	public static SimpleGame instance;
	public MapManager mm;
	public SubSys currSubSys;
	private boolean paused;
	/** True while a tick runs: a switch asked for then waits for its end. */
	private boolean inTick;
	private SubSys nextSys;
	private boolean nextClear, nextInit;
	private int shockAmount, shockTicks, shockTotal;

	public SimpleGame() {
		instance = this;
	}

	/**
	 * Makes sys the current subsystem, clearing the old one when it is another one and running
	 * sys's init. Asked for during a tick, the switch happens when the tick's logic or paint
	 * returns, so the subsystem that asked finishes its tick untouched.
	 */
	public synchronized void setCurrSys(SubSys sys, int unused, boolean clearOld, boolean initNew, boolean unusedToo) {
		if (inTick) {
			nextSys = sys;
			nextClear = clearOld;
			nextInit = initNew;
			return;
		}
		SubSys old = currSubSys;
		currSubSys = sys;
		if (clearOld && old != null && old != sys) {
			old.clear();
		}
		if (initNew) {
			sys.init();
		}
	}

	private void endTick() {
		inTick = false;
		if (nextSys != null) {
			SubSys sys = nextSys;
			nextSys = null;
			setCurrSys(sys, -1, nextClear, nextInit, true);
		}
	}

	public void shock(int amount, int times) {
		shockAmount = amount;
		shockTotal = shockTicks = times * 4;
	}

	public synchronized void logic() {
		if (paused || currSubSys == null) {
			return;
		}
		inTick = true;
		try {
			currSubSys.logic();
		} finally {
			endTick();
		}
	}

	public synchronized void paint(Graphics g) {
		if (paused || currSubSys == null) {
			return;
		}
		int dx = 0, dy = 0;
		if (shockTicks > 0) {
			int a = shockAmount * shockTicks / shockTotal;
			dx = Tool.getRandomIn(-a, a + 1);
			dy = Tool.getRandomIn(-a, a + 1);
			shockTicks--;
		}
		g.translate(dx, dy);
		inTick = true;
		try {
			currSubSys.paint(g);
		} finally {
			g.translate(-dx, -dy);
			endTick();
		}
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public synchronized void pointerPressed(int x, int y) {
		Global.pressX = Global.currX = Global.lastX = x;
		Global.pressY = Global.currY = Global.lastY = y;
		Global.pointerPressed = true;
		if (currSubSys != null) {
			currSubSys.pointerPressed(x, y);
		}
	}

	public synchronized void pointerDragged(int x, int y) {
		Global.lastX = Global.currX;
		Global.lastY = Global.currY;
		Global.currX = x;
		Global.currY = y;
		if (currSubSys != null) {
			currSubSys.pointerDragged(x, y);
		}
	}

	public synchronized void pointerReleased(int x, int y) {
		Global.lastX = Global.currX;
		Global.lastY = Global.currY;
		Global.currX = x;
		Global.currY = y;
		Global.pointerPressed = false;
		if (currSubSys != null) {
			currSubSys.pointerReleased(x, y);
		}
	}
}
