package framework.struct.td;

import android.os.Message;

import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;
import framework.struct.td.bean.Level;
import framework.struct.td.bean.LevelData;
import framework.struct.td.enemy.BaseEnemy;

import java.io.DataInputStream;
import java.io.IOException;

import org.brirolix.xenotactictw.Me2DroidActivity;

/**
 * The waves of a level. Each is announced (PRE_WAVE), then its units enter at the map's entry one
 * after another; the next comes after a pause, sooner when the map is clear. After the last wave
 * the run ends on the finish screen.
 * 
 * Walkers follow dist: the steps from each open tile to the exit (-1 where none leads), worked out
 * from the exit. The map is read from the manager each time: the handler is built before the
 * level's map is loaded.
 */
public class EnemyHandler
{
	/**
	 * The wave announced last (from 0) and what its units pay in all.
	 */
	public static int reportWave;
	public static int reportMoney;
	
	public static final int FIRST_DELAY = 200;
	public static final int WAVE_DELAY = 300;
	public static final int CLEAR_DELAY = 60;
	public static final int SPAWN_DELAY = 16;
	
	/**
	 * The wave announced (or, before the first, coming): units, ground, air.
	 */
	public int nextSum;
	public boolean nextTypeWalk;
	public boolean nextTypeFly;
	
	public int dist[][];
	
	private TDMapMananer mm;
	private Level data;
	/**
	 * The next wave to announce, ticks to the next wave or unit, units out of the current wave.
	 */
	private int wave;
	private int timer;
	private int spawned;
	private boolean spawning;
	private boolean finished;
	
	public EnemyHandler(TDMapMananer mm, int level)
	{
		this.mm = mm;
		data = Level.datas[level];
		timer = FIRST_DELAY;
		setNext(0);
	}
	
	/**
	 * Wave w: eight units and two more each fourth wave; every fifth wave flies, every seventh
	 * mixes both.
	 */
	private void setNext(int w)
	{
		reportWave = w;
		nextTypeFly = w % 5 == 4 || w % 7 == 6;
		nextTypeWalk = w % 5 != 4;
		nextSum = 8 + w / 4 * 2;
		if(!nextTypeWalk)nextSum /= 2;
		reportMoney = nextSum * bounty(w);
	}
	
	private int bounty(int w)
	{
		return 2 + w / 5;
	}
	
	public void logic()
	{
		if(finished)return;
		if(dist == null)requestNewPath();
		if(spawning)
		{
			if(--timer <= 0)
			{
				spawn();
				spawned++;
				timer = SPAWN_DELAY;
				if(spawned >= nextSum)
				{
					spawning = false;
					timer = WAVE_DELAY;
				}
			}
			return;
		}
		boolean clear = enemySum() == 0;
		if(clear && wave > 0 && timer > CLEAR_DELAY)
		{
			timer = CLEAR_DELAY;
		}
		if(--timer > 0)return;
		if(wave >= data.waves)
		{
			if(!clear)
			{
				timer = 1;
				return;
			}
			finished = true;
			mm.checkWaveAward(wave - 1);
			((TDCover) mm.game.cover).state = TDCover.SCREEN_GAMEFINISH;
			mm.game.setCurrSys(mm.game.cover, -1, true, true, true);
			Message msg = new Message();
			msg.what = 2;
			Me2DroidActivity.getInstance().myHandler.sendMessage(msg);
			return;
		}
		if(wave > 0)mm.checkWaveAward(wave - 1);
		setNext(wave);
		wave++;
		spawned = 0;
		spawning = true;
		timer = 1;
		mm.setState(TDMapMananer.PRE_WAVE);
	}
	
	/**
	 * The live enemies on the map.
	 */
	private int enemySum()
	{
		int sum = 0;
		for(Role r = mm.map.roleList.start; r != null; r = r.next)
		{
			if(r instanceof BaseEnemy && !((BaseEnemy) r).dead)sum++;
		}
		return sum;
	}
	
	private void spawn()
	{
		PMap map = mm.map;
		BaseEnemy e = new BaseEnemy(mm.entity, map);
		int w = reportWave;
		// A mixed wave alternates ground and air.
		e.fly = nextTypeFly && (!nextTypeWalk || spawned % 2 == 1);
		e.maxHp = e.hp = Math.max(1, data.hp * (10 + w) * (10 + w) / 100 * LevelData.hpRate[mm.dd] / 100);
		e.speed = e.fly ? data.speed * 5 / 4 : data.speed;
		e.bounty = bounty(w);
		e.handler = this;
		e.setTile(map.entryX, map.entryY);
		map.addRole(e);
	}
	
	/**
	 * Steps to the exit over open ground, the entry and the exit.
	 */
	private int[][] findPath()
	{
		PMap map = mm.map;
		int d[][] = new int[map.tileYSum][map.tileXSum];
		for(int y = 0; y < d.length; y++)
		{
			for(int x = 0; x < d[y].length; x++)
			{
				d[y][x] = -1;
			}
		}
		int queue[] = new int[map.tileXSum * map.tileYSum];
		int head = 0;
		int tail = 0;
		d[map.exitY][map.exitX] = 0;
		queue[tail++] = map.exitY * map.tileXSum + map.exitX;
		while(head < tail)
		{
			int x = queue[head] % map.tileXSum;
			int y = queue[head++] / map.tileXSum;
			for(int i = 0; i < 4; i++)
			{
				int nx = x + (i == 0 ? 1 : i == 1 ? -1 : 0);
				int ny = y + (i == 2 ? 1 : i == 3 ? -1 : 0);
				if(nx < 0 || ny < 0 || nx >= map.tileXSum || ny >= map.tileYSum || d[ny][nx] >= 0)continue;
				int p = map.pass[ny][nx];
				if(p == 0 || p == PMap.ENTRY || p == PMap.EXIT)
				{
					d[ny][nx] = d[y][x] + 1;
					queue[tail++] = ny * map.tileXSum + nx;
				}
			}
		}
		return d;
	}
	
	/**
	 * Whether the map as it is now still leads from the entry, and from every walker, to the exit.
	 */
	public boolean testPath()
	{
		int d[][] = findPath();
		PMap map = mm.map;
		if(d[map.entryY][map.entryX] < 0)return false;
		for(Role r = map.roleList.start; r != null; r = r.next)
		{
			if(r instanceof BaseEnemy)
			{
				BaseEnemy e = (BaseEnemy) r;
				if(!e.dead && !e.fly && d[e.toY][e.toX] < 0 && d[e.fromY][e.fromX] < 0)return false;
			}
		}
		return true;
	}
	
	/**
	 * Works the paths out anew; every walker, also those on the way, follows the new ones.
	 */
	public void requestNewPath()
	{
		dist = findPath();
	}
	
	public void clear()
	{
		dist = null;
		finished = true;
	}
	
	/**
	 * The difficulty goes with the wave: the run's later waves are toughened by it. load reads the same order.
	 */
	public void save(DataBase db)
	{
		db.putShort(wave);
		db.putShort(timer);
		db.putShort(spawned);
		db.putBool(spawning);
		db.putShort(mm.dd);
	}
	
	/**
	 * The enemies were loaded before: they are handed this handler.
	 */
	public void load(DataInputStream din) throws IOException
	{
		wave = din.readShort();
		timer = din.readShort();
		spawned = din.readShort();
		spawning = din.readBoolean();
		mm.dd = din.readShort();
		setNext(wave > 0 ? wave - 1 : 0);
		for(Role r = mm.map.roleList.start; r != null; r = r.next)
		{
			if(r instanceof BaseEnemy)((BaseEnemy) r).handler = this;
		}
		requestNewPath();
	}
}
