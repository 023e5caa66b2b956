package framework.map;

import framework.SimpleGame;
import framework.SubSys;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The subsystem that plays a map: the map, its heroes and its roles. init keeps what was put into
 * the map before it runs (ScFuncLib.loadMap loads the map first).
 */
public class MapManager implements SubSys
{
	public PMap map;
	/**
	 * Sprite cache the roles are built with: path to Playerr.
	 */
	public Hashtable entity = new Hashtable();
	public Role heroes[];
	public int heroSum = 1;
	public int state;
	public SimpleGame game;
	/**
	 * The tile the view starts on when loadMap is given one; -1 keeps the map's own.
	 */
	public int startX = -1;
	public int startY = -1;
	
	public MapManager(SimpleGame game)
	{
		this.game = game;
	}
	
	public void init()
	{
		initHero();
	}
	
	public void clear()
	{
		heroes = null;
	}
	
	protected void initHero()
	{
		heroes = new Role[heroSum];
		for(int i = 0; i < heroSum; i++)
		{
			heroes[i] = new Role(entity, map);
		}
	}
	
	public Role getMainHero()
	{
		return heroes[0];
	}
	
	/**
	 * Every role's logic once. A role may remove itself from the list while it runs.
	 */
	protected void roleMove()
	{
		Role next;
		for(Role role = map.roleList.start; role != null; role = next)
		{
			next = role.next;
			role.logic();
		}
	}
	
	protected void drawNormal(Graphics g)
	{
		map.paint(g);
	}
	
	/**
	 * A new run starts from the map's own start tile.
	 */
	public void initDefaultStart()
	{
		startX = -1;
		startY = -1;
	}
	
	public void logic()
	{
	}
	
	public void paint(Graphics g)
	{
	}
	
	public void load(DataInputStream din) throws IOException
	{
	}
	
	public void save(DataBase dataBase)
	{
	}
	
	public void pointerPressed(int x, int y)
	{
	}
	
	public void pointerDragged(int x, int y)
	{
	}
	
	public void pointerReleased(int x, int y)
	{
	}
}
