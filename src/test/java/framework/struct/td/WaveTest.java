/*
 * Follows single enemies through mission 0: where a wave enters and how it walks, what a kill
 * pays, how difficulty scales health, that a mid-wave save resumes, and that surviving every wave
 * ends on the finish screen with awards. Each test starts the mission with start() and gets the
 * first enemy from waitEnemy(). Time moves only through game.logic() in bounded loops, so a stuck
 * run fails instead of hanging.
 */
package framework.struct.td;

import static org.junit.Assert.*;

import framework.struct.td.bean.Level;
import framework.struct.td.enemy.BaseEnemy;

import java.util.Arrays;

import org.junit.Test;

public class WaveTest extends LevelBaseTest {

	@Test
	public void waveIsAnnouncedEntersAtEntryWalksShortestPathAndLeaks() {
		start(0, 1);
		BaseEnemy e = waitEnemy();
		assertEquals(TDMapMananer.PRE_WAVE, mm.state);
		assertEquals(0, EnemyHandler.reportWave);
		assertEquals(mm.map.entryX, e.xTile);
		assertEquals(mm.map.entryY, e.yTile);
		int steps = 0, tx = e.xTile, ty = e.yTile;
		for (int i = 0; i < 3000 && !e.dead; i++) {
			assertEquals(20, mm.life);
			game.logic();
			if (e.xTile != tx || e.yTile != ty) {
				// Each move must go to a side neighbour, a Manhattan distance of 1; a diagonal
				// step or a jump fails.
				assertEquals(1, Math.abs(e.xTile - tx) + Math.abs(e.yTile - ty));
				tx = e.xTile;
				ty = e.yTile;
				// The walker may stand only on pass types 0 or 8.
				assertTrue(mm.map.isPassType(tx, ty, 0) || mm.map.isPassType(tx, ty, 8));
				steps++;
			}
		}
		assertTrue(e.dead);
		// m0: 43 steps around the build ground in the middle row.
		assertEquals(43, steps);
		assertEquals(19, mm.life);
	}

	@Test
	public void killPaysBountyAndScores() {
		start(0, 0);
		BaseEnemy e = waitEnemy();
		int money = mm.money;
		assertTrue(e.bounty > 0);
		e.hit(e.hp - 1);
		assertFalse(e.dead);
		e.hit(1);
		assertTrue(e.dead);
		assertEquals(money + e.bounty, mm.money);
		assertEquals(e.bounty, mm.score);
		assertNotSame(e, firstEnemy());
	}

	@Test
	public void difficultyToughensEnemies() {
		start(0, 0);
		int easy = waitEnemy().maxHp;
		start(0, 4);
		assertTrue(waitEnemy().maxHp > easy * 3);
	}

	@Test
	public void savedRunGoesOnWhereItWas() {
		start(0, 1);
		BaseEnemy e = waitEnemy();
		for (int i = 0; i < 100; i++) {
			game.logic();
		}
		e.hit(3);
		game.save.saveGame(0);
		game.save.loadGame(0);
		BaseEnemy l = firstEnemy();
		// The load makes new enemy objects, so matching fields against the old one checks what was
		// saved.
		assertNotSame(e, l);
		assertEquals(e.x, l.x);
		assertEquals(e.y, l.y);
		assertEquals(e.hp, l.hp);
		assertEquals(e.bounty, l.bounty);
		for (int i = 0; i < 50; i++) {
			game.logic();
		}
		assertTrue(l.x != e.x || l.y != e.y);
		assertEquals(0, EnemyHandler.reportWave);
	}

	@Test
	public void lastWaveSurvivedEndsOnFinishScreenAndContinueAwards() {
		Arrays.fill(TDMapMananer.awards, false);
		start(0, 3);
		// Every enemy is killed at once so nothing leaks; the loop ends when the cover takes over.
		for (int i = 0; i < 20000 && game.currSubSys == mm; i++) {
			game.logic();
			if (firstEnemy() != null) {
				firstEnemy().hit(100000);
			}
		}
		assertEquals(Level.datas[0].waves - 1, EnemyHandler.reportWave);
		assertSame(game.cover, game.currSubSys);
		assertEquals(TDCover.SCREEN_GAMEFINISH, game.cover.state);
		fade();
		tap(400, 385);
		fade();
		assertEquals(TDCover.SCREEN_SCORE, game.cover.state);
		// no leak in the mission's 20 waves, mission 1, hard: the medal room lists them by title
		assertTrue(Arrays.asList(TDMapMananer.getAwardsStrs()).containsAll(Arrays.asList("新手", "完成关卡1", "战争之王")));
	}
}
