/*
 * A non-firing tower on one tile. It outlines its tile instead of drawing a range circle, and it
 * saves one extra flag after the base fields.
 */
package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Only blocks the way. A hard block (random training's fixed ones) cannot be removed.
 */
public class BlockTower extends BaseTower
{
	public boolean hard;
	
	public BlockTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	public void setHard(boolean hard)
	{
		this.hard = hard;
	}
	
	/**
	 * Empty, so it never counts down, aims or fires.
	 */
	public void logic()
	{
	}
	
	public void drawArea(Graphics g, int vx, int vy)
	{
		g.setColor(0x40ff40);
		// Drawn from x, y, the tile's top-left, one pixel short so the outline stays inside the
		// tile.
		g.drawRect(x - vx, y - vy, PMap.tileWH - 1, PMap.tileWH - 1);
	}
	
	/**
	 * Frame 2 is the hard block.
	 */
	public void drawBody(Graphics g, int vx, int vy)
	{
		anim.getFrame(hard ? 2 : 0).paintFrame(g, centerX() - vx, centerY() - vy);
	}
	
	public void save(DataBase dataBase)
	{
		super.save(dataBase);
		dataBase.putBool(hard);
	}
	
	public void load(DataInputStream din) throws IOException
	{
		super.load(din);
		// Read after the base fields, in the order save writes them.
		hard = din.readBoolean();
	}
}
