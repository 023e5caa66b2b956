package framework.map.event;

import framework.map.MapManager;

/**
 * A map event, checked while the hero stands. The maps of this game carry none.
 */
public class Event
{
	/**
	 * True when the event fired.
	 */
	public boolean checkEvent(MapManager mm)
	{
		return false;
	}
}
