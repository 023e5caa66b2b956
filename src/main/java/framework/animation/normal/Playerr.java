package framework.animation.normal;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the actions of a sprite file. An action is a list of steps, each a frame shown for some
 * ticks; playAction() is one tick.
 */
public class Playerr {
	public AnimationGroup ag;
	public int currActionId;
	/** The current step of the action. */
	public int currentFrameID;
	/** Ticks left on the current step. */
	public int currLast;
	/** Times the action still plays: -1 for ever. */
	private int loops = -1;
	private boolean end;

	public Playerr(String path) {
		this(null, path);
	}

	/** Shares old's loaded data when it plays the same file. */
	public Playerr(Playerr old, String path) {
		if (old != null && old.ag != null && path.equals(old.ag.path)) {
			ag = old.ag;
		} else {
			ag = AnimationGroup.load(path);
		}
		if (ag.actions != null && ag.actions.length > 0) {
			setAction(0, -1);
		}
	}

	/** loops: 1 plays once, -1 for ever. */
	public void setAction(int id, int loops) {
		currActionId = id;
		this.loops = loops;
		currentFrameID = 0;
		currLast = ag.actions[id][1];
		end = false;
	}

	/** One tick of the current action. */
	public void playAction() {
		if (end) {
			return;
		}
		if (--currLast > 0) {
			return;
		}
		short[] steps = ag.actions[currActionId];
		if (currentFrameID * 2 + 2 < steps.length) {
			currentFrameID++;
		} else if (loops == -1 || --loops > 0) {
			currentFrameID = 0;
		} else {
			end = true;
			return;
		}
		currLast = steps[currentFrameID * 2 + 1];
	}

	/** Sets the action if it is another one, then plays one tick. */
	public void playAction(int id, int loops) {
		if (id != currActionId) {
			setAction(id, loops);
		}
		playAction();
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public Frame getFrame(int id) {
		return ag.frames[id];
	}

	public Frame getCurrFrame() {
		return ag.frames[ag.actions[currActionId][currentFrameID * 2]];
	}

	/** The current frame at the screen centre. */
	public void paint(Graphics g) {
		getCurrFrame().paintFrame(g);
	}

	public void paint(Graphics g, int x, int y) {
		getCurrFrame().paintFrame(g, x, y);
	}

	/** Lets the sprite's data go once nobody else holds it. */
	public void clear() {
		AnimationGroup.release(ag.path);
	}
}
