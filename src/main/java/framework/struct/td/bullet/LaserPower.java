package framework.struct.td.bullet;

import javax.microedition.lcdui.Graphics;

/**
 * The big laser's charge at x, y: frame 7 of /rpg/sprite/shot, then the bigger frame 8 for its
 * second half; dead after ticks.
 */
public class LaserPower
{
	public boolean dead;
	private int x, y;
	private int ticks;
	private int life;
	
	public LaserPower(int x, int y, int ticks)
	{
		this.x = x;
		this.y = y;
		this.ticks = ticks;
	}
	
	public void logic()
	{
		if(++life >= ticks)
		{
			dead = true;
		}
	}
	
	public void paint(Graphics g, int vx, int vy)
	{
		BaseBullet.shot().getFrame(life < ticks / 2 ? 7 : 8).paintFrame(g, x - vx, y - vy);
	}
	
	public void clear()
	{
	}
}
