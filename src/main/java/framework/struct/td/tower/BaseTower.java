package framework.struct.td.tower;

import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;
import framework.struct.td.TDMapMananer;
import framework.struct.td.bean.Tower;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.enemy.BaseEnemy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A tower stands on its tile: single-cell towers are located at the tile's top-left, 2x2 ones at
 * the anchor tile's centre minus 1, as TDMapMananer.addTower places them. The base fires a
 * machine-gun bullet at the nearest enemy in range once its delay has passed; the kinds change
 * canHit, fire and land.
 */
public class BaseTower extends Role
{
	public int towerId;
	public Tower.TowerBean bean;
	public int attLv;
	public int speedLv;
	public int rangeLv;
	/**
	 * Action 1 is the flash shown when the tower is built or upgraded.
	 */
	public Playerr build;
	/**
	 * Frame 0 the base, frame 1 the gun.
	 */
	public Playerr anim;
	/**
	 * Ticks since the last shot.
	 */
	protected int counter;
	
	public BaseTower(int id, Playerr anim, Hashtable entity, PMap map)
	{
		super(entity, map);
		towerId = id;
		bean = Tower.datas[id];
		this.anim = anim != null ? anim : new Playerr("/rpg/sprite/tower" + id);
		build = new Playerr("/rpg/sprite/build");
		build.setAction(1, 1);
		counter = bean.delay[0];
	}
	
	public void setAttLevel(int lv)
	{
		attLv = lv;
	}
	
	public void setSpeedLevel(int lv)
	{
		speedLv = lv;
	}
	
	public void setRangeLevel(int lv)
	{
		rangeLv = lv;
	}
	
	public int centerX()
	{
		return x + PMap.tileWH / 2 + (bean.area == 2 ? 1 : 0);
	}
	
	public int centerY()
	{
		return y + PMap.tileWH / 2 + (bean.area == 2 ? 1 : 0);
	}
	
	/**
	 * The range, 32 further while a radar's range covers this tower.
	 */
	public int getSight()
	{
		int sight = bean.sight[rangeLv];
		for(Role r = map.roleList.start; r != null; r = r.next)
		{
			BaseTower radar = r instanceof RadarTower ? (BaseTower)r : null;
			if(radar != null && radar != this && radar.inRange(centerX(), centerY(), radar.bean.sight[radar.rangeLv]))
			{
				return sight + 32;
			}
		}
		return sight;
	}
	
	protected boolean inRange(int px, int py, int sight)
	{
		int dx = px - centerX();
		int dy = py - centerY();
		return dx * dx + dy * dy <= sight * sight;
	}
	
	/**
	 * Walkers and flyers alike unless a kind says otherwise.
	 */
	protected boolean canHit(BaseEnemy e)
	{
		return true;
	}
	
	/**
	 * The nearest living enemy in range that this tower can hit, or null.
	 */
	protected BaseEnemy aim()
	{
		int sight = getSight();
		BaseEnemy best = null;
		int bestDist = 0;
		for(Role r = map.roleList.start; r != null; r = r.next)
		{
			if(r instanceof BaseEnemy && !((BaseEnemy)r).dead && canHit((BaseEnemy)r) && inRange(r.x, r.y, sight))
			{
				int dx = r.x - centerX();
				int dy = r.y - centerY();
				if(best == null || dx * dx + dy * dy < bestDist)
				{
					best = (BaseEnemy)r;
					bestDist = dx * dx + dy * dy;
				}
			}
		}
		return best;
	}
	
	public void logic()
	{
		if(counter < bean.delay[speedLv])
		{
			counter++;
		}
		if(counter >= bean.delay[speedLv])
		{
			BaseEnemy target = aim();
			if(target != null)
			{
				fire(target);
				counter = 0;
			}
		}
	}
	
	/**
	 * Puts the shot into TDMapMananer's lists; it lands in logicBullets.
	 */
	protected void fire(BaseEnemy target)
	{
		TDMapMananer.bullets.addElement(new BaseBullet(this, target, 0, 12));
	}
	
	/**
	 * What a shot does where it lands.
	 */
	public void land(BaseEnemy target, int x, int y)
	{
		if(!target.dead)
		{
			target.hit(bean.att[attLv]);
		}
	}
	
	public void paint(Graphics g, int vx, int vy)
	{
		drawBody(g, vx, vy);
	}
	
	public void drawArea(Graphics g, int vx, int vy)
	{
		int sight = getSight();
		int cx = centerX() - vx;
		int cy = centerY() - vy;
		g.setColor(0x40ff40);
		// The range circle as 36 chords.
		for(int i = 0; i < 36; i++)
		{
			double a = Math.PI * i / 18;
			double b = Math.PI * (i + 1) / 18;
			g.drawLine(cx + (int)(sight * Math.cos(a)), cy + (int)(sight * Math.sin(a)),
					cx + (int)(sight * Math.cos(b)), cy + (int)(sight * Math.sin(b)));
		}
	}
	
	public void drawBody(Graphics g, int vx, int vy)
	{
		anim.getFrame(0).paintFrame(g, centerX() - vx, centerY() - vy);
		anim.getFrame(1).paintFrame(g, centerX() - vx, centerY() - vy);
		if(build.currActionId == 1)
		{
			if(build.isEnd())
			{
				// Back to the still action, so the next playAction(1, 1) flashes anew.
				build.setAction(0, -1);
			}
			else
			{
				build.paint(g, centerX() - vx, centerY() - vy);
				build.playAction();
			}
		}
	}
	
	public void clear()
	{
		if(anim != null)
		{
			anim.clear();
			anim = null;
		}
		if(build != null)
		{
			build.clear();
			build = null;
		}
	}
	
	/**
	 * The id first: TDMapMananer.load reads it to build the tower, then load reads the rest.
	 */
	public void save(DataBase dataBase)
	{
		dataBase.putShort(towerId);
		dataBase.putShort(xTile);
		dataBase.putShort(yTile);
		dataBase.putShort(attLv);
		dataBase.putShort(speedLv);
		dataBase.putShort(rangeLv);
	}
	
	public void load(DataInputStream din) throws IOException
	{
		int tx = din.readShort();
		int ty = din.readShort();
		setLocation(tx * PMap.tileWH, ty * PMap.tileWH);
		setAttLevel(din.readShort());
		setSpeedLevel(din.readShort());
		setRangeLevel(din.readShort());
		// A loaded tower was built before: no build flash.
		build.setEnd(true);
	}
}
