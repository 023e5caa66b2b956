package framework.struct.td;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import framework.Global;
import framework.script.ScFuncLib;
import framework.struct.td.bean.Level;
import framework.struct.td.enemy.BaseEnemy;
import framework.map.sprite.Role;

import java.lang.reflect.Field;

import org.brirolix.achieve.AndroidSystem;
import org.brirolix.impl.AndroidGraphics;

import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A game with its activity's assets, no game thread: the tests drive the ticks.
 */
@RunWith(CoverTest.Runner.class)
public abstract class LevelBaseTest {
	protected TDSimpleGame game;
	protected TDMapMananer mm;

	@Before
	public void setUpGame() throws Exception {
		Field f = Me2DroidActivity.class.getDeclaredField("instance");
		f.setAccessible(true);
		Me2DroidActivity act = Robolectric.buildActivity(Me2DroidActivity.class).get();
		f.set(null, act);
		new AndroidSystem().setActivity(act);
		Global.enableSound = false;
		game = new TDSimpleGame();
		mm = (TDMapMananer) game.mm;
	}

	/** As the cover starts a mission, then the briefing is tapped away. */
	protected void start(int level, int dd) {
		mm.dd = dd;
		mm.setLevel(level);
		mm.initDefaultStart();
		ScFuncLib.loadMap(game, Level.datas[level].mapName, -1, -1);
		mm.changeRandomMap();
		mm.state = 0;
	}

	protected BaseEnemy firstEnemy() {
		for (Role r = mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy) {
				return (BaseEnemy) r;
			}
		}
		return null;
	}

	/** A tap as the canvas passes it on: pressed and released at one point. */
	protected void tap(int x, int y) {
		game.pointerPressed(x, y);
		game.pointerReleased(x, y);
	}

	/** Paints until the cover's fade has ended. */
	protected void fade() {
		AndroidGraphics g = new AndroidGraphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		for (int i = 0; i < 25; i++) {
			game.paint(g);
		}
	}

	/** Ticks until an enemy is on the map. */
	protected BaseEnemy waitEnemy() {
		for (int i = 0; i < 1000 && firstEnemy() == null; i++) {
			game.logic();
		}
		return firstEnemy();
	}
}
