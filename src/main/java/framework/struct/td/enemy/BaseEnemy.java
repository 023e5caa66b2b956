package framework.struct.td.enemy;

import framework.SimpleGame;
import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;
import framework.struct.td.EnemyHandler;
import framework.struct.td.TDMapMananer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy: a walker follows the handler's distance field from tile centre to tile centre, a flier
 * flies straight to the exit. x, y are its centre in pixels.
 */
public class BaseEnemy extends Role
{
	public static final String SPRITE = "/rpg/sprite/enemy";
	
	public int hp = 100;
	public int maxHp = 100;
	public int bounty;
	public boolean fly;
	public boolean dead;
	/**
	 * 1/16 pixel a tick.
	 */
	public int speed = 16;
	public int slowPercent;
	public int slowTicks;
	/**
	 * The tile a walker heads for and the one it came from.
	 */
	public int toX, toY, fromX, fromY;
	public EnemyHandler handler;
	
	/**
	 * Position in 1/16 pixel.
	 */
	private int fx, fy;
	private Playerr anim;
	
	public BaseEnemy(Hashtable entity, PMap map)
	{
		super(entity, map);
		anim = (Playerr) entity.get(SPRITE);
		if(anim == null)
		{
			anim = new Playerr(SPRITE);
			entity.put(SPRITE, anim);
		}
	}
	
	public void setLocation(int x, int y)
	{
		super.setLocation(x, y);
		fx = x << 4;
		fy = y << 4;
	}
	
	/**
	 * Stands on the centre of a tile, heading for it.
	 */
	public void setTile(int tx, int ty)
	{
		setLocation(tx * PMap.tileWH + PMap.tileWH / 2, ty * PMap.tileWH + PMap.tileWH / 2);
		toX = fromX = tx;
		toY = fromY = ty;
	}
	
	public boolean isStand()
	{
		return false;
	}
	
	public void hit(int damage)
	{
		if(dead)return;
		hp -= damage;
		if(hp <= 0)
		{
			TDMapMananer mm = (TDMapMananer) SimpleGame.instance.mm;
			mm.addMoney(bounty);
			mm.score += bounty;
			remove();
		}
	}
	
	/**
	 * Slower by percent for ticks; the stronger slow holds.
	 */
	public void slow(int percent, int ticks)
	{
		if(percent >= slowPercent || slowTicks <= 0)
		{
			slowPercent = percent;
		}
		if(ticks > slowTicks)
		{
			slowTicks = ticks;
		}
	}
	
	private void remove()
	{
		dead = true;
		map.roleList.remove(this);
	}
	
	public void logic()
	{
		if(dead)return;
		int step = speed;
		if(slowTicks > 0)
		{
			slowTicks--;
			step = step * (100 - slowPercent) / 100;
			if(step < 1)step = 1;
		}
		int ex = (map.exitX * PMap.tileWH + PMap.tileWH / 2) << 4;
		int ey = (map.exitY * PMap.tileWH + PMap.tileWH / 2) << 4;
		if(fly)
		{
			int dx = ex - fx;
			int dy = ey - fy;
			int len = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
			if(len <= step)
			{
				fx = ex;
				fy = ey;
			}
			else
			{
				fx += (int) ((long) dx * step / len);
				fy += (int) ((long) dy * step / len);
			}
		}
		else
		{
			if(handler == null || handler.dist == null)return;
			int dist[][] = handler.dist;
			// A block put on the tile ahead sends the walker back to the tile it came from.
			if(dist[toY][toX] < 0 && dist[fromY][fromX] >= 0)
			{
				toX = fromX;
				toY = fromY;
			}
			int cx = (toX * PMap.tileWH + PMap.tileWH / 2) << 4;
			int cy = (toY * PMap.tileWH + PMap.tileWH / 2) << 4;
			fx += Math.max(-step, Math.min(step, cx - fx));
			fy += Math.max(-step, Math.min(step, cy - fy));
			if(fx == cx && fy == cy && (toX != map.exitX || toY != map.exitY))
			{
				fromX = toX;
				fromY = toY;
				int best = dist[toY][toX];
				int bx = toX;
				int by = toY;
				for(int i = 0; i < 4; i++)
				{
					int nx = fromX + (i == 0 ? 1 : i == 1 ? -1 : 0);
					int ny = fromY + (i == 2 ? 1 : i == 3 ? -1 : 0);
					if(nx < 0 || ny < 0 || nx >= map.tileXSum || ny >= map.tileYSum || dist[ny][nx] < 0)continue;
					if(best < 0 || dist[ny][nx] < best)
					{
						best = dist[ny][nx];
						bx = nx;
						by = ny;
					}
				}
				toX = bx;
				toY = by;
			}
		}
		super.setLocation(fx >> 4, fy >> 4);
		if(fx == ex && fy == ey)
		{
			remove();
			((TDMapMananer) SimpleGame.instance.mm).subLife(1);
		}
	}
	
	public void paint(Graphics g, int vx, int vy)
	{
		if(dead)return;
		anim.getFrame(fly ? 1 : 0).paintFrame(g, x - vx, y - vy);
		int w = PMap.tileWH - 8;
		int top = y - vy - PMap.tileWH / 2;
		g.setColor(0xff0000);
		g.fillRect(x - vx - w / 2, top, w, 3);
		g.setColor(slowTicks > 0 ? 0x40a0ff : 0x00ff00);
		g.fillRect(x - vx - w / 2, top, w * Math.max(hp, 0) / maxHp, 3);
	}
	
	/**
	 * Where it is, hit points, then the rest; load reads the same order.
	 */
	public void save(DataBase db)
	{
		db.putShort(x);
		db.putShort(y);
		db.putInt(hp);
		db.putInt(maxHp);
		db.putShort(speed);
		db.putBool(fly);
		db.putShort(bounty);
		db.putShort(slowPercent);
		db.putShort(slowTicks);
		db.putShort(toX);
		db.putShort(toY);
		db.putShort(fromX);
		db.putShort(fromY);
	}
	
	public void load(DataInputStream din) throws IOException
	{
		setLocation(din.readShort(), din.readShort());
		hp = din.readInt();
		maxHp = din.readInt();
		speed = din.readShort();
		fly = din.readBoolean();
		bounty = din.readShort();
		slowPercent = din.readShort();
		slowTicks = din.readShort();
		toX = din.readShort();
		toY = din.readShort();
		fromX = din.readShort();
		fromY = din.readShort();
	}
}
