/*
 * A static table of tower stats. BaseTower's constructor takes datas[id] as its bean, then reads
 * att[attLv], delay[speedLv] and sight[rangeLv] each time it aims, fires or lands, so a level
 * change takes effect on the next tick without rebuilding the tower. Every tower of one id shares
 * that one bean and its arrays.
 */
package framework.struct.td.bean;

/**
 * The ten towers, indexed by the id TDMapMananer.getTower builds from. Level arrays hold levels
 * 0..3; money0, money1 and money2 at the current level price the next attack, speed and range
 * level. att stays within 1200 and sight within 64..160, the scales drawCompare draws; delay is
 * the ticks between shots, 10 at the fastest. Towers 7 and 8 cover 2x2 cells.
 */
public class Tower
{
	public static class TowerBean
	{
		public String name;
		public String descript;
		public int buildMoney;
		/**
		 * Either 1 or 2. At 2, centerX and centerY sit one pixel further, and BaseBullet draws the
		 * beam as three lines.
		 */
		public int area;
		public int att[];
		/**
		 * BaseTower starts its counter at delay[0], so a new tower fires at the first enemy in
		 * range. After a shot it counts up from 0; for example, the machine gun at speed level 2
		 * waits 12 ticks.
		 */
		public int delay[];
		/**
		 * A radius in pixels from the tower's centre, compared squared against an enemy's offset.
		 * A radar covering the tower adds 32, so machine-gun range level 3 reaches 160.
		 */
		public int sight[];
		public int money0[];
		public int money1[];
		public int money2[];
		
		/**
		 * Keeps the given arrays themselves, not copies, so changing one entry reaches every tower
		 * built from that row.
		 */
		public TowerBean(String name, String descript, int buildMoney, int area, int att[], int delay[], int sight[],
				int money0[], int money1[], int money2[])
		{
			this.name = name;
			this.descript = descript;
			this.buildMoney = buildMoney;
			this.area = area;
			this.att = att;
			this.delay = delay;
			this.sight = sight;
			this.money0 = money0;
			this.money1 = money1;
			this.money2 = money2;
		}
	}
	
	/**
	 * A row's position is the tower id that saves store and that the sprite path /rpg/sprite/tower
	 * + id uses. Reordering rows changes the stats and sprite a saved tower gets.
	 */
	public static TowerBean datas[] = {
		new TowerBean( "機槍塔" , "快速連射的機槍，攻擊地面和飛行單位。" , 10 , 1 ,
				new int[]{ 20 , 35 , 55 , 80 } , new int[]{ 16 , 14 , 12 , 10 } , new int[]{ 80 , 96 , 112 , 128 } ,
				new int[]{ 8 , 12 , 18 , 26 } , new int[]{ 8 , 12 , 18 , 26 } , new int[]{ 6 , 10 , 15 , 22 } ),
		new TowerBean( "導彈塔" , "發射追蹤導彈，射程遠，威力大，攻擊地面和飛行單位。" , 25 , 1 ,
				new int[]{ 60 , 100 , 160 , 240 } , new int[]{ 40 , 36 , 32 , 28 } , new int[]{ 112 , 128 , 144 , 160 } ,
				new int[]{ 18 , 30 , 45 , 65 } , new int[]{ 15 , 25 , 40 , 60 } , new int[]{ 12 , 20 , 30 , 45 } ),
		new TowerBean( "激光塔" , "激光瞬間命中目標，攻擊地面和飛行單位。" , 40 , 1 ,
				new int[]{ 40 , 70 , 110 , 160 } , new int[]{ 24 , 21 , 18 , 15 } , new int[]{ 80 , 96 , 112 , 128 } ,
				new int[]{ 25 , 40 , 60 , 85 } , new int[]{ 25 , 40 , 60 , 85 } , new int[]{ 20 , 30 , 45 , 65 } ),
		new TowerBean( "防空激光塔" , "強力的防空激光，只攻擊飛行單位。" , 30 , 1 ,
				new int[]{ 80 , 140 , 220 , 320 } , new int[]{ 16 , 14 , 12 , 10 } , new int[]{ 96 , 112 , 128 , 144 } ,
				new int[]{ 20 , 35 , 50 , 75 } , new int[]{ 20 , 35 , 50 , 75 } , new int[]{ 15 , 25 , 35 , 50 } ),
		new TowerBean( "減速塔" , "發射冷凍彈，擊中的敵人減速一半，攻擊地面和飛行單位。" , 20 , 1 ,
				new int[]{ 5 , 10 , 15 , 20 } , new int[]{ 30 , 26 , 22 , 18 } , new int[]{ 80 , 96 , 112 , 128 } ,
				new int[]{ 10 , 15 , 22 , 30 } , new int[]{ 12 , 20 , 30 , 40 } , new int[]{ 10 , 15 , 22 , 30 } ),
		new TowerBean( "加農炮塔" , "炮彈落地爆炸，傷及周圍的敵人，只攻擊地面單位。" , 35 , 1 ,
				new int[]{ 50 , 90 , 140 , 200 } , new int[]{ 36 , 32 , 28 , 24 } , new int[]{ 96 , 112 , 128 , 144 } ,
				new int[]{ 22 , 35 , 50 , 70 } , new int[]{ 20 , 30 , 45 , 65 } , new int[]{ 15 , 25 , 35 , 50 } ),
		new TowerBean( "雷達塔" , "不攻擊。範圍內其他塔的射程增加32，只能升級範圍。" , 50 , 1 ,
				new int[]{ 0 , 0 , 0 , 0 } , new int[]{ 60 , 60 , 60 , 60 } , new int[]{ 96 , 112 , 128 , 160 } ,
				new int[]{ 0 , 0 , 0 , 0 } , new int[]{ 0 , 0 , 0 , 0 } , new int[]{ 30 , 45 , 65 , 90 } ),
		new TowerBean( "巨型激光塔" , "充能後發射巨型激光，威力極大，攻擊地面和飛行單位。佔四格。" , 150 , 2 ,
				new int[]{ 300 , 500 , 800 , 1200 } , new int[]{ 60 , 54 , 48 , 42 } , new int[]{ 128 , 136 , 144 , 160 } ,
				new int[]{ 75 , 125 , 200 , 300 } , new int[]{ 60 , 100 , 150 , 225 } , new int[]{ 50 , 75 , 110 , 150 } ),
		new TowerBean( "巨型加農炮" , "巨型炮彈爆炸範圍大，只攻擊地面單位。佔四格。" , 200 , 2 ,
				new int[]{ 250 , 450 , 700 , 1000 } , new int[]{ 50 , 45 , 40 , 35 } , new int[]{ 112 , 128 , 144 , 160 } ,
				new int[]{ 100 , 150 , 225 , 325 } , new int[]{ 75 , 125 , 175 , 250 } , new int[]{ 60 , 90 , 125 , 175 } ),
		new TowerBean( "障礙" , "阻擋地面單位，迫使其繞路，不攻擊；不能堵死道路。在障礙上再選它可拆除。" , 3 , 1 ,
				new int[]{ 0 , 0 , 0 , 0 } , new int[]{ 60 , 60 , 60 , 60 } , new int[]{ 64 , 64 , 64 , 64 } ,
				new int[]{ 0 , 0 , 0 , 0 } , new int[]{ 0 , 0 , 0 , 0 } , new int[]{ 0 , 0 , 0 , 0 } ),
	};
}
