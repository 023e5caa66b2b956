/*
 * Exercises towers against enemies placed by hand: how each kind fires, the radar's sight bonus,
 * upgrading and selling through the panel, building big towers through the build menu, and towers
 * restored from a save. Enemies made by enemy() have no handler, so only towers and shots change
 * them. begin() empties the static shot lists, which persist across tests, before any count is
 * checked.
 */
package framework.struct.td;

import static org.junit.Assert.*;

import framework.Global;
import framework.animation.normal.CollisionArea;
import framework.animation.normal.Playerr;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.struct.td.enemy.BaseEnemy;
import framework.struct.td.tower.BaseTower;
import framework.struct.td.tower.BlockTower;

import org.junit.Test;

public class TowerTest extends LevelBaseTest {

	/** An enemy standing still (no handler) at x, y. */
	private BaseEnemy enemy(boolean fly, int x, int y) {
		BaseEnemy e = new BaseEnemy(mm.entity, mm.map);
		e.fly = fly;
		// 10000 hp keeps the enemy alive and gives a fixed base for the damage checks.
		e.hp = e.maxHp = 10000;
		e.setLocation(x, y);
		mm.map.addRole(e);
		return e;
	}

	/** A mission on m0 with no shots left from before. */
	private void begin() {
		start(0, 0);
		// Static lists are shared by every game in the JVM, so shots left over from an earlier
		// test would skew the size checks.
		TDMapMananer.bullets.removeAllElements();
		TDMapMananer.lasers.removeAllElements();
		TDMapMananer.explo.removeAllElements();
		TDMapMananer.laserPower.removeAllElements();
	}

	/** As a tick of play runs them: the tower, then the shots. */
	private void run(BaseTower t, int ticks) {
		for (int i = 0; i < ticks; i++) {
			t.logic();
			mm.logicBullets();
		}
	}

	@Test
	public void eachKindFiresItsOwnWay() {
		begin();
		// machine gun: bullets that fly, then hit by att
		BaseTower mg = mm.addTower(0, 10, 5, false, false);
		// Two tiles straight below the gun's centre.
		BaseEnemy w = enemy(false, mg.centerX(), mg.centerY() + 64);
		mg.logic();
		assertEquals(1, TDMapMananer.bullets.size());
		run(mg, 40);
		assertTrue(w.hp < 10000);
		// The loss must be a whole number of hits at level-0 attack; say att[0] were 20, a loss of
		// 60 would be three bullets.
		assertEquals(0, (10000 - w.hp) % mg.bean.att[0]);
		// Removed so the gun does not fire on the enemies placed for the next towers.
		mm.map.roleList.remove(mg);
		// anti-air: the nearer walker is left alone, the flyer is lasered
		BaseTower air = mm.addTower(3, 20, 5, false, false);
		BaseEnemy near = enemy(false, air.centerX(), air.centerY() + 40);
		// The flyer is about 85 pixels away against the walker's 40, so a laser on it shows the
		// choice goes by flying, not by distance.
		BaseEnemy fly = enemy(true, air.centerX() + 60, air.centerY() + 60);
		air.logic();
		assertEquals(1, TDMapMananer.lasers.size());
		run(air, 30);
		assertEquals(10000, near.hp);
		assertTrue(fly.hp < 10000);
		// slow-down
		BaseTower slow = mm.addTower(4, 10, 18, false, false);
		BaseEnemy s = enemy(false, slow.centerX(), slow.centerY() - 60);
		run(slow, 30);
		assertEquals(50, s.slowPercent);
		assertTrue(s.slowTicks > 0);
		// cannon: the blast hurts both walkers, never the flyer above them
		BaseTower cannon = mm.addTower(5, 30, 18, false, false);
		BaseEnemy a = enemy(false, cannon.centerX(), cannon.centerY() - 64);
		BaseEnemy b = enemy(false, cannon.centerX() + 20, cannon.centerY() - 64);
		BaseEnemy f = enemy(true, cannon.centerX() + 10, cannon.centerY() - 64);
		// Each walker must take exactly one blast of att[0] in these 20 ticks.
		run(cannon, 20);
		assertEquals(10000 - cannon.bean.att[0], a.hp);
		assertEquals(10000 - cannon.bean.att[0], b.hp);
		assertEquals(10000, f.hp);
	}

	@Test
	public void radarShootsNothingButTowersNearItSeeFurther() {
		begin();
		BaseTower mg = mm.addTower(0, 10, 18, false, false);
		// With no radar nearby, sight is the bean's level-0 value.
		assertEquals(mg.bean.sight[0], mg.getSight());
		// Two tiles right of the gun.
		BaseTower radar = mm.addTower(6, 12, 18, false, false);
		BaseEnemy e = enemy(false, radar.centerX(), radar.centerY() - 40);
		run(radar, 100);
		assertEquals(10000, e.hp);
		assertTrue(TDMapMananer.bullets.isEmpty() && TDMapMananer.lasers.isEmpty());
		// The radar adds 32 pixels, one tile, to the gun's sight.
		assertEquals(mg.bean.sight[0] + 32, mg.getSight());
	}

	@Test
	public void upgradeAndSellThroughThePanel() {
		begin();
		// Hit areas of the tower panel, centred on screen; the assertions below show area 7
		// raising attack and area 11 selling.
		CollisionArea[] up = new Playerr("/rpg/sprite/UI01").getFrame(71)
				.getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		BaseTower mg = mm.addTower(0, 10, 18, true, false);
		int money = mm.money;
		// Screen position of the tower tile's centre: tile times tileWH plus 16, minus the map's
		// scroll.
		int tx = 10 * PMap.tileWH + 16 - mm.map.viewX, ty = 18 * PMap.tileWH + 16 - mm.map.viewY;
		tap(tx, ty);
		assertEquals(TDMapMananer.UPDATE_TOWER, mm.state);
		tap(up[7].centerX(), up[7].centerY());
		assertEquals(1, mg.attLv);
		assertEquals(money - mg.bean.money0[0], mm.money);
		assertEquals(0, mm.state);
		tap(tx, ty);
		tap(up[11].centerX(), up[11].centerY());
		// The refund is half the build price plus half of money0[1], with integer division; for
		// buildMoney 100 and money0[1] 80, 50 + 40 comes back.
		assertEquals(money - mg.bean.money0[0] + mg.bean.buildMoney / 2 + mg.bean.money0[1] / 2, mm.money);
		assertTrue(mm.map.isPassType(10, 18, 2));
		for (Role r = mm.map.roleList.start; r != null; r = r.next) {
			assertNotSame(mg, r);
		}
		// the radar's attack button does nothing
		BaseTower radar = mm.addTower(6, 10, 18, false, false);
		money = mm.money;
		tap(tx, ty);
		tap(up[7].centerX(), up[7].centerY());
		assertEquals(0, radar.attLv);
		assertEquals(money, mm.money);
	}

	@Test
	public void bigTowersNeedFourBuildCellsAndTheirMission() {
		start(2, 0);
		mm.money = 1000;
		// Hit areas of the build panel, centred on screen like the upgrade panel's.
		CollisionArea[] b = new Playerr("/rpg/sprite/UI01").getFrame(80)
				.getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		// m2: the wall core begins right of 15, 10
		tap(15 * 32 + 16, 10 * 32 + 16 - mm.map.viewY);
		tap(b[7].centerX(), b[7].centerY());
		tap(b[11].centerX(), b[11].centerY());
		assertEquals(TDMapMananer.BUILD_TOWER, mm.state);
		tap(b[10].centerX(), b[10].centerY());
		tap(14 * 32 + 16, 10 * 32 + 16 - mm.map.viewY);
		// the big cannon opens with mission 5
		tap(b[8].centerX(), b[8].centerY());
		tap(b[11].centerX(), b[11].centerY());
		// Money is unchanged: the choice under area 8 is refused on mission 2.
		assertEquals(1000, mm.money);
		tap(b[7].centerX(), b[7].centerY());
		tap(b[11].centerX(), b[11].centerY());
		// The choice under area 7 costs 150 and leaves the mode.
		assertEquals(1000 - 150, mm.money);
		assertEquals(0, mm.state);
		// pass is indexed row first, so pass[10][14] is tile 14, 10 and pass[11][15] is its
		// diagonal neighbour.
		assertEquals(1, mm.map.pass[10][14]);
		assertEquals(5, mm.map.pass[11][15]);
	}

	@Test
	public void savedTowersComeBack() {
		begin();
		// Tower id 7 at tile 10, 4, raised to attack 2 and range 3 below.
		BaseTower big = mm.addTower(7, 10, 4, false, false);
		big.setAttLevel(2);
		big.setRangeLevel(3);
		BlockTower block = (BlockTower) mm.addTower(9, 5, 8, false, true);
		block.setHard(true);
		// Saving and loading at once must rebuild the towers as new objects from the record.
		game.save.saveGame(0);
		game.save.loadGame(0);
		BaseTower b = null;
		BlockTower k = null;
		for (Role r = mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof BlockTower) k = (BlockTower) r;
			else if (r instanceof BaseTower) b = (BaseTower) r;
		}
		assertNotSame(big, b);
		assertEquals(7, b.towerId);
		assertEquals(big.x, b.x);
		assertEquals(big.y, b.y);
		assertEquals(2, b.attLv);
		assertEquals(0, b.speedLv);
		assertEquals(3, b.rangeLv);
		// The big tower's diagonal cell keeps pass type 5 after the load, as in the build test.
		assertTrue(mm.map.isPassType(11, 5, 5));
		assertEquals(5, k.xTile);
		assertEquals(8, k.yTile);
		assertTrue(k.hard);
	}
}
