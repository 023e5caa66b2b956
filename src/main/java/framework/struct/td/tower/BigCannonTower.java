package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;

import java.util.Hashtable;

/**
 * The 2x2 cannon: a heavier shell at walkers only, bursting over 64.
 */
public class BigCannonTower extends CannonTower
{
	public BigCannonTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
		radius = 64;
		shell = 3;
		blast = 6;
	}
}
