package framework.struct.td.bean;

/**
 * The missions, 0..6, and the random training, 7.
 */
public class Level
{
	public String mapName;
	/**
	 * Lines split on |.
	 */
	public String descript;
	/**
	 * How many waves the level has.
	 */
	public int waves;
	/**
	 * A walker's hit points in the first wave; waves grow from there.
	 */
	public int hp;
	/**
	 * Walking speed in 1/16 pixel a tick; fliers go a quarter faster.
	 */
	public int speed;
	
	public Level(String mapName, String descript, int waves, int hp, int speed)
	{
		this.mapName = mapName;
		this.descript = descript;
		this.waves = waves;
		this.hp = hp;
		this.speed = speed;
	}
	
	public static Level datas[] = {
		new Level("m0", "任務一：前哨|異形從左邊的入口湧來。|在建築地上造塔，|在空地上放路障。", 20, 40, 24),
		new Level("m1", "任務二：峽谷|兩道石牆夾着峽谷，|用路障拉長敵人的路。", 25, 50, 24),
		new Level("m2", "任務三：環形要塞|敵人繞着要塞前進。|巨型雷射塔已可建造。", 30, 60, 26),
		new Level("m3", "任務四：迷宮|牆把地圖分成幾段，|出口在右下角。", 40, 70, 26),
		new Level("m4", "任務五：雙線|空地很寬，|記得防守飛行部隊。|巨型加農炮已可建造。", 50, 80, 28),
		new Level("m5", "任務六：長廊|長長的走廊通向基地，|敵人又多又快。", 60, 90, 28),
		new Level("m6", "任務七：最後防線|這是最後一戰，|守住一百撥進攻。", 100, 100, 30),
		new Level("m7", "隨機訓練|地圖上隨機放着路障，|難度越低路障越多。", 100, 60, 26),
	};
}
