package framework;

import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A part of the game that owns the screen while it is current: the cover or the map.
 */
public interface SubSys {

	public void init();

	public void clear();

	public void logic();

	public void paint(Graphics g);

	public void load(DataInputStream din) throws IOException;

	public void save(DataBase dataBase);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);
}
