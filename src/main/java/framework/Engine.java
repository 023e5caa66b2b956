package framework;

import javax.microedition.lcdui.Graphics;

/**
 * What MyGameCanvas drives: one logic step and one paint per pass of its loop, and the input it
 * receives.
 */
public abstract class Engine {

	public abstract void logic();

	public abstract void paint(Graphics g);

	public abstract void pause();

	public abstract void resume();

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public abstract void pointerDragged(int x, int y);
}
