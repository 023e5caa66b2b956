package framework.struct.td.bean;

/**
 * The difficulties: their names and how much they toughen the enemies.
 */
public class LevelData
{
	public static String ddStr[] = { "簡單", "普通", "中等", "困難", "地獄" };
	/**
	 * Enemy hit points in percent of the level's, by difficulty.
	 */
	public static int hpRate[] = { 70, 100, 140, 200, 300 };
}
