package framework.struct.td.bullet;

import framework.animation.normal.Playerr;
import framework.struct.td.enemy.BaseEnemy;
import framework.struct.td.tower.BaseTower;

import javax.microedition.lcdui.Graphics;

/**
 * A shot from a tower's centre at an enemy. A projectile (a frame of /rpg/sprite/shot) homes on
 * the enemy at speed pixels a tick, and on the enemy's last place once it is dead; a beam (speed
 * 0, a line in its colour) lands on its first tick and shows for BEAM_TICKS. Landing hands over
 * to the tower's land.
 */
public class BaseBullet
{
	public static final int BEAM_TICKS = 4;
	private static Playerr shot;

	/**
	 * The shots' sprite, loaded once and shared by bullets, blasts and charges.
	 */
	static Playerr shot()
	{
		if(shot == null)
		{
			shot = new Playerr("/rpg/sprite/shot");
		}
		return shot;
	}
	
	public boolean dead;
	private BaseTower tower;
	private BaseEnemy target;
	private int frame;
	private int color;
	private int speed;
	private int sx, sy;
	private int x, y;
	private int tx, ty;
	private int life;
	private boolean landed;
	
	public BaseBullet(BaseTower tower, BaseEnemy target, int frame, int speed)
	{
		this.tower = tower;
		this.target = target;
		this.frame = frame;
		this.speed = speed;
		x = sx = tower.centerX();
		y = sy = tower.centerY();
		tx = target.x;
		ty = target.y;
	}
	
	/**
	 * A beam.
	 */
	public BaseBullet(BaseTower tower, BaseEnemy target, int color)
	{
		this(tower, target, -1, 0);
		this.color = color;
	}
	
	public void logic()
	{
		if(!target.dead)
		{
			tx = target.x;
			ty = target.y;
		}
		if(speed == 0)
		{
			land();
			if(++life > BEAM_TICKS)
			{
				dead = true;
			}
			return;
		}
		int dx = tx - x;
		int dy = ty - y;
		int dist = (int)Math.sqrt(dx * dx + dy * dy);
		if(dist <= speed)
		{
			x = tx;
			y = ty;
			execute();
			return;
		}
		x += dx * speed / dist;
		y += dy * speed / dist;
	}
	
	private void land()
	{
		if(!landed)
		{
			landed = true;
			tower.land(target, tx, ty);
		}
	}
	
	/**
	 * Lands the shot at once where it aims.
	 */
	public void execute()
	{
		land();
		dead = true;
	}
	
	public void paint(Graphics g, int vx, int vy)
	{
		if(speed == 0)
		{
			g.setColor(color);
			g.drawLine(sx - vx, sy - vy, tx - vx, ty - vy);
			if(tower.bean.area == 2)
			{
				g.drawLine(sx - vx + 1, sy - vy, tx - vx + 1, ty - vy);
				g.drawLine(sx - vx, sy - vy + 1, tx - vx, ty - vy + 1);
			}
		}
		else
		{
			shot().getFrame(frame).paintFrame(g, x - vx, y - vy);
		}
	}
	
	public void clear()
	{
		tower = null;
		target = null;
	}
}
