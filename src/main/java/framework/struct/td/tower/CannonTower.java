/*
 * A ground-only splash tower. A homing shell flies at 8 pixels a tick, and on landing an Explo
 * damages walkers around the landing point.
 */
package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.bullet.Explo;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Hashtable;

/**
 * A shell at walkers only that bursts where it lands, hurting every walker within 32.
 */
public class CannonTower extends BaseTower
{
	/**
	 * Protected so BigCannonTower can set a wider radius and other /rpg/sprite/shot frames for the
	 * shell and the blast.
	 */
	protected int radius = 32;
	protected int shell = 2;
	protected int blast = 5;
	
	public CannonTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	protected boolean canHit(BaseEnemy e)
	{
		return !e.fly;
	}
	
	protected void fire(BaseEnemy target)
	{
		TDMapMananer.bullets.addElement(new BaseBullet(this, target, shell, 8));
	}
	
	/**
	 * Ignores target, so the blast still happens at the point even if the target died in flight.
	 */
	public void land(BaseEnemy target, int x, int y)
	{
		TDMapMananer.explo.addElement(new Explo(map, x, y, radius, bean.att[attLv], blast));
	}
}
