/*
 * Keeps BaseTower's aim and land, so the damage is att[attLv] on the target. Only the projectile
 * changes, to shot frame 1 moving 6 pixels a tick.
 */
package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Hashtable;

/**
 * A slower homing missile at walkers and flyers.
 */
public class MissileTower extends BaseTower
{
	public MissileTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	protected void fire(BaseEnemy target)
	{
		TDMapMananer.bullets.addElement(new BaseBullet(this, target, 1, 6));
	}
}
