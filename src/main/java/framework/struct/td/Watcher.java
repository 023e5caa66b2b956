package framework.struct.td;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;

import java.util.Hashtable;

/**
 * The hidden hero: the camera. PMap.setFocusByRole keeps it on the view's centre, so the view stays
 * where the player dragged it.
 */
public class Watcher extends Role
{
	public Watcher(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(entity, map);
		this.id = id;
		visible = false;
	}
}
