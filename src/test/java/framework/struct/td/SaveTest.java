/*
 * Tests that a run saved from the pause menu, and a score record, survive a fresh game object. The
 * first test saves mid-wave and clears the in-memory flags a new start would lack. It then builds
 * a second TDSimpleGame, continues from the cover, and checks level, difficulty, money, score,
 * life, scroll and the enemy's place and health. The second test stores a score and an award, then
 * checks that a new TDMapMananer reads them back.
 */
package framework.struct.td;

import static org.junit.Assert.*;

import framework.Global;
import framework.struct.td.enemy.BaseEnemy;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class SaveTest extends LevelBaseTest {

	/**
	 * Like the inherited tap, but aimed at a given game, because the second game built in the test
	 * is not the one held in the field.
	 */
	void tap(TDSimpleGame g, int x, int y) {
		g.pointerPressed(x, y);
		g.pointerReleased(x, y);
	}

	@Test
	public void pauseSaveThenContinueAfterANewStart() throws Exception {
		start(2, 3);
		BaseEnemy e = waitEnemy();
		e.hit(5);
		mm.money = 123;
		mm.score = 45;
		mm.life = 17;
		mm.map.setMapOffset(100, 96);
		tap(game, 580, 22); // pause
		tap(game, 400, 290); // save
		assertTrue(Global.rmsExists[0]);
		// a new start: the slot is found, nothing of the run is left in memory
		Global.rmsExists[0] = false;
		// Set to -1 so that the 0 checked after continuing proves the load restored the wave.
		EnemyHandler.reportWave = -1;
		TDSimpleGame g = new TDSimpleGame();
		assertTrue(Global.rmsExists[0]);
		TDMapMananer m = (TDMapMananer) g.mm;
		assertEquals(0, m.dd);
		g.cover.state = TDCover.MENU_NEW;
		Field f = TDCover.class.getDeclaredField("initStep");
		f.setAccessible(true);
		f.set(g.cover, 0);
		tap(g, 400, 135); // continue
		assertSame(m, g.currSubSys);
		assertEquals(2, m.level);
		assertEquals(3, m.dd);
		assertEquals(123, m.money);
		assertEquals(45, m.score);
		assertEquals(17, m.life);
		assertEquals(100, m.map.viewX);
		assertEquals(96, m.map.viewY);
		assertEquals(0, m.state);
		assertEquals(0, EnemyHandler.reportWave);
		mm = m;
		BaseEnemy l = firstEnemy();
		assertEquals(e.x, l.x);
		assertEquals(e.hp, l.hp);
		for (int i = 0; i < 40; i++) {
			g.logic();
		}
		assertTrue(l.x != e.x || l.y != e.y);
		assertEquals(100, m.map.viewX);
		assertEquals(96, m.map.viewY);
	}

	@Test
	public void recordHoldsAfterANewStart() {
		start(0, 0);
		waitEnemy().hit(100000);
		mm.score = 50;
		mm.storeScore("ann");
		TDMapMananer.awards[14] = true;
		game.save.saveGame(0);
		Arrays.fill(TDMapMananer.awards, false);
		Global.enableSound = true;
		TDMapMananer m = new TDMapMananer(game);
		assertEquals(50, m.localScore[0]);
		assertTrue(m.localName[0].startsWith("ann"));
		assertTrue(TDMapMananer.awards[14]);
		assertEquals(1, m.allKilled);
		assertFalse(Global.enableSound);
	}
}
