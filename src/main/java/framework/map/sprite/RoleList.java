package framework.map.sprite;

/**
 * The map's roles, linked by Role.next in the order they were added. A removed role keeps its
 * next, so a walk over the list may go on from a role that removed itself.
 */
public class RoleList
{
	public Role start;
	
	public void add(Role role)
	{
		role.next = null;
		if(start == null)
		{
			start = role;
			return;
		}
		Role last = start;
		while(last.next != null)
		{
			last = last.next;
		}
		last.next = role;
	}
	
	public void remove(Role role)
	{
		if(start == role)
		{
			start = role.next;
			return;
		}
		for(Role r = start; r != null; r = r.next)
		{
			if(r.next == role)
			{
				r.next = role.next;
				return;
			}
		}
	}
}
