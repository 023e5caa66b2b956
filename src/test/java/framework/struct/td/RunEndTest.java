package framework.struct.td;

import static org.junit.Assert.*;

import framework.Global;
import framework.struct.td.enemy.BaseEnemy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The pause menu, and a run lost: name entry and ranking. Taps at the placeholder panels' places. */
public class RunEndTest extends LevelBaseTest {

	@Test
	public void gameOverNameEntryThenRankingRowElseMenu() {
		start(0, 0);
		BaseEnemy e = waitEnemy();
		e.hit(e.hp);
		int score = mm.score;
		mm.subLife(20);
		assertSame(game.cover, game.currSubSys);
		assertEquals(TDCover.SCREEN_GAMEOVER, game.cover.state);
		fade();
		tap(400, 385);
		fade();
		assertEquals(TDCover.SCREEN_SCORE, game.cover.state);
		// keys a, b, then c nine times: eight letters at most; a tap on the name deletes the last
		tap(184, 123);
		tap(220, 123);
		for (int i = 0; i < 9; i++) {
			tap(256, 123);
		}
		tap(400, 70);
		tap(400, 385);
		fade();
		assertEquals(TDCover.SCREEN_GLO_LIST, game.cover.state);
		assertEquals(score, mm.localScore[0]);
		assertEquals("abccccc.Lv:1[簡單].wave:1", mm.localName[0]);
		// no score: the list is not reached
		start(0, 0);
		mm.subLife(20);
		fade();
		tap(400, 385);
		fade();
		assertEquals(TDCover.MENU_NEW, game.cover.state);
	}

	@Test
	public void pauseMenuRefusesSaveOnRandomTrainingRestartsAndLeaves() {
		start(7, 0);
		tap(580, 22);
		assertEquals(TDMapMananer.PAUSE, mm.state);
		tap(400, 290);
		assertEquals("Can't save in random training.", ShadowToast.getTextOfLatestToast());
		assertFalse(Global.rmsExists[0]);
		tap(400, 158);
		assertEquals(0, mm.state);
		mm.money = 7;
		tap(580, 22);
		tap(400, 224);
		assertEquals(TDMapMananer.PREPARE, mm.state);
		assertEquals(200, mm.money);
		mm.state = 0; // the briefing tapped away
		tap(580, 22);
		tap(400, 356);
		assertSame(game.cover, game.currSubSys);
		assertEquals(TDCover.MENU_NEW, game.cover.state);
	}
}
