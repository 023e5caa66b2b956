package framework.struct.td.bullet;

import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A blast: on the spot it hurts every living walker within radius of x, y, then shows its frame
 * of /rpg/sprite/shot for TICKS.
 */
public class Explo
{
	public static final int TICKS = 6;
	
	public boolean dead;
	private int x, y;
	private int frame;
	private int life;
	
	public Explo(PMap map, int x, int y, int radius, int damage, int frame)
	{
		this.x = x;
		this.y = y;
		this.frame = frame;
		// Gathered first: a kill takes the enemy off the list being walked.
		Vector hit = new Vector();
		for(Role r = map.roleList.start; r != null; r = r.next)
		{
			if(r instanceof BaseEnemy && !((BaseEnemy)r).dead && !((BaseEnemy)r).fly
					&& (r.x - x) * (r.x - x) + (r.y - y) * (r.y - y) <= radius * radius)
			{
				hit.addElement(r);
			}
		}
		for(int i = 0; i < hit.size(); i++)
		{
			((BaseEnemy)hit.elementAt(i)).hit(damage);
		}
	}
	
	public void logic()
	{
		if(++life >= TICKS)
		{
			dead = true;
		}
	}
	
	public void paint(Graphics g, int vx, int vy)
	{
		BaseBullet.shot().getFrame(frame).paintFrame(g, x - vx, y - vy);
	}
	
	public void clear()
	{
	}
}
