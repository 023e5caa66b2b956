package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.bullet.LaserPower;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Hashtable;

/**
 * The 2x2 laser: when ready and an enemy is in range it charges for CHARGE ticks, then fires a
 * heavy beam at the nearest enemy then in range (walkers and flyers), keeping the charge until
 * one is.
 */
public class BigLaserTower extends BaseTower
{
	public static final int CHARGE = 20;
	private LaserPower power;
	
	public BigLaserTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	public void logic()
	{
		if(power == null)
		{
			super.logic();
			return;
		}
		if(power.dead)
		{
			BaseEnemy target = aim();
			if(target != null)
			{
				power = null;
				TDMapMananer.lasers.addElement(new BaseBullet(this, target, 0xff40ff));
			}
		}
	}
	
	protected void fire(BaseEnemy target)
	{
		power = new LaserPower(centerX(), centerY(), CHARGE);
		TDMapMananer.laserPower.addElement(power);
	}
}
