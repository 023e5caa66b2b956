/*
 * Replaces only fire. The beam lands on its first logic tick through BaseTower.land, dealing
 * att[attLv], then stays in TDMapMananer.lasers to be drawn.
 */
package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Hashtable;

/**
 * A red beam that hits at once, walkers and flyers.
 */
public class LaserTower extends BaseTower
{
	public LaserTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	protected void fire(BaseEnemy target)
	{
		TDMapMananer.lasers.addElement(new BaseBullet(this, target, 0xff3030));
	}
}
