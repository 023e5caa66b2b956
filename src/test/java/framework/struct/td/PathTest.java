/*
 * Checks enemy routing on the level maps. Every map in Level.datas must give a path from entry to
 * exit and be wider than an 800-pixel screen. A block set on a walker's next tile must turn it
 * aside. A block that would shut the last path is refused without charge. The blocks generated for
 * mission 7 must leave a path open at each tested difficulty.
 */
package framework.struct.td;

import static org.junit.Assert.*;

import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.struct.td.bean.Level;
import framework.struct.td.enemy.BaseEnemy;
import framework.struct.td.tower.BlockTower;

import org.junit.Test;

public class PathTest extends LevelBaseTest {

	@Test
	public void everyLevelMapLeadsFromEntryToExit() {
		for (int i = 0; i < Level.datas.length; i++) {
			ScFuncLib.loadMap(game, Level.datas[i].mapName, -1, -1);
			assertTrue(Level.datas[i].mapName, new EnemyHandler(mm, i).testPath());
			// Map width in pixels at 32 per tile, so a map of 25 tiles or fewer fails.
			assertTrue(mm.map.tileXSum * 32 > 800);
		}
	}

	@Test
	public void blockAheadReroutesWalkerOnTheWay() {
		start(0, 1);
		BaseEnemy e = waitEnemy();
		// Lets the walker get past column 4 so the block lands mid-route; toX, toY is the tile it
		// is heading for.
		for (int i = 0; i < 500 && e.xTile < 4; i++) {
			game.logic();
		}
		int bx = e.toX, by = e.toY;
		int money = mm.money;
		mm.addTower(9, bx, by, true, true);
		assertEquals(2, mm.map.pass[by][bx]);
		assertTrue(mm.money < money);
		for (int i = 0; i < 3000 && !e.dead; i++) {
			game.logic();
			// A tile's centre sits at offset 16 in its 32-pixel cell, and the walker must never
			// reach the centre of the blocked tile.
			assertFalse(e.xTile == bx && e.yTile == by && e.x % 32 == 16 && e.y % 32 == 16);
		}
		assertTrue(e.dead);
		assertTrue(mm.life < 20);
	}

	@Test
	public void blockClosingThePathIsRefused() {
		start(5, 1);
		// m5's corridors are two tiles wide: rows 2 and 3.
		mm.addTower(9, 10, 2, true, true);
		assertEquals(2, mm.map.pass[2][10]);
		int money = mm.money;
		mm.addTower(9, 10, 3, true, true);
		assertEquals(0, mm.map.pass[3][10]);
		assertEquals(money, mm.money);
		assertNull(mm.map.getRole(10, 3));
	}

	@Test
	public void randomTrainingBlocksNeverClosePath() {
		for (int dd = 0; dd < 5; dd += 2) {
			start(7, dd);
			int blocks = 0;
			for (Role r = mm.map.roleList.start; r != null; r = r.next) {
				// Any role that is not a BlockTower fails the test here with a cast error.
				assertTrue(((BlockTower) r).hard);
				blocks++;
			}
			// dd takes 0, 2 and 4, so at least 51, 31 and 11 blocks are required in turn.
			assertTrue(blocks > (5 - dd) * 10);
			assertTrue(new EnemyHandler(mm, 7).testPath());
		}
	}
}
