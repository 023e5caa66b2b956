package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Hashtable;

/**
 * A freezing shot at walkers and flyers: small damage, and the enemy moves at half speed for
 * SLOW_TICKS.
 */
public class SlowDownTower extends BaseTower
{
	public static final int SLOW_TICKS = 60;
	
	public SlowDownTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	protected void fire(BaseEnemy target)
	{
		TDMapMananer.bullets.addElement(new BaseBullet(this, target, 4, 10));
	}
	
	public void land(BaseEnemy target, int x, int y)
	{
		super.land(target, x, y);
		if(!target.dead)
		{
			target.slow(50, SLOW_TICKS);
		}
	}
}
