package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;

import java.util.Hashtable;

/**
 * Fast bullets at walkers and flyers: the base tower's own shot.
 */
public class MachineGunTower extends BaseTower
{
	public MachineGunTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(id, anim, entity, map);
	}
}
