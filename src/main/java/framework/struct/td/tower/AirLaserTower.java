/*
 * Narrows BaseTower's aim to flyers and swaps its bullet for an instant beam. Timing, range and
 * damage stay with the base.
 */
package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Hashtable;

/**
 * A cyan beam at flyers only.
 */
public class AirLaserTower extends BaseTower
{
	public AirLaserTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	/**
	 * aim skips walkers, so this tower idles while only walkers are in range.
	 */
	protected boolean canHit(BaseEnemy e)
	{
		return e.fly;
	}
	
	protected void fire(BaseEnemy target)
	{
		TDMapMananer.lasers.addElement(new BaseBullet(this, target, 0x30ffff));
	}
}
