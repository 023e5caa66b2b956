package framework.map.sprite;

import framework.map.perspective.PMap;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Anything that stands or moves on the map. x, y are pixels in the map; xTile, yTile the tile they
 * fall in. Roles are linked by next in the map's RoleList.
 */
public class Role
{
	public int x, y, xTile, yTile, id;
	public Role next;
	/**
	 * Set by setLocation when the role enters another tile.
	 */
	public boolean notifyChangedTile;
	public PMap map;
	public Hashtable entity;
	public boolean visible = true;
	public int moveStyle;
	
	public Role(Hashtable entity, PMap map)
	{
		this.entity = entity;
		this.map = map;
	}
	
	public void setLocation(int x, int y)
	{
		this.x = x;
		this.y = y;
		int tx = x / PMap.tileWH;
		int ty = y / PMap.tileWH;
		notifyChangedTile = tx != xTile || ty != yTile;
		xTile = tx;
		yTile = ty;
	}
	
	/**
	 * One tick of the role's own doing.
	 */
	public void logic()
	{
	}
	
	/**
	 * vx, vy: the map's view offset.
	 */
	public void paint(Graphics g, int vx, int vy)
	{
	}
	
	public void setMoveStyle(int style)
	{
		moveStyle = style;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	/**
	 * True while the role stays where it is. PMap.getRole finds standing roles only.
	 */
	public boolean isStand()
	{
		return true;
	}
}
