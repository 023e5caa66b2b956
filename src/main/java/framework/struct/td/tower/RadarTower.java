package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;

import java.util.Hashtable;

/**
 * Fires at nothing. Other towers within its range see 32 further (BaseTower.getSight).
 */
public class RadarTower extends BaseTower
{
	public RadarTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
	
	public void logic()
	{
	}
	
	public int getSight()
	{
		return bean.sight[rangeLv];
	}
}
