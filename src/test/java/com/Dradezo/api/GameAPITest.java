/*
 * Tests GameAPI against a server process started once per class from a single Java source file.
 * startServer reads the server's log for its loopback address and puts it in the gameapi.url
 * system property, and stopServer clears it. Each test gets a new activity; network switches the
 * shadow's active network off and on, and restart builds a new GameAPI, optionally without local
 * settings, to see what reached the server.
 */
package com.Dradezo.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** GameAPI against the platform stand-in (stubs/platform) on a free loopback port, fresh from its seed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameAPITest {
	static Process server;
	Activity ctx;
	NetworkInfo net;

	@BeforeClass
	public static void startServer() throws Exception {
		// The data file lives in a new temporary directory, so no earlier run's file is read; the
		// log file receives the server's output.
		File dir = Files.createTempDirectory("platform").toFile(), log = new File(dir, "log");
		// Runs the source file through the current JDK's java launcher; port 0 lets the system
		// choose a free port, so the real one is learned from the log.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/platform/PlatformServer.java", "0",
				new File(dir, "data.json").getPath()).redirectErrorStream(true).redirectOutput(log).start();
		// Polls every 100 ms, at most 600 times or about a minute, until the property is set;
		// stdout and stderr both go to the log, so either can carry the address. If it never
		// shows, the loop just ends with the property unset.
		for (int i = 0; i < 600 && System.getProperty("gameapi.url") == null; i++) {
			Thread.sleep(100);
			Matcher m = Pattern.compile("http://127\\.0\\.0\\.1:\\d+").matcher(new String(Files.readAllBytes(log.toPath())));
			if (m.find()) System.setProperty("gameapi.url", m.group());
		}
	}

	@AfterClass
	public static void stopServer() {
		// Clearing the property matters: startServer stops waiting as soon as it is set, so a
		// stale value would let EndGameTest skip the wait for its own server.
		server.destroy();
		System.clearProperty("gameapi.url");
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = Robolectric.buildActivity(Activity.class).setup().get();
		// The default active network is kept so network(true) can put it back after network(false)
		// removed it.
		net = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	GameAPI api() {
		return new GameAPI(ctx, 546, "YOUR_GAME_KEY", false);
	}

	/** The next start; clean: without the game's settings, so all comes from the platform. */
	GameAPI restart(boolean clean) {
		if (clean) ctx.getSharedPreferences("ZDGame546", 0).edit().clear().commit();
		GameAPI api = api();
		// A restart only counts if checkUserAccount returns true.
		assertTrue(api.checkUserAccount());
		return api;
	}

	void network(boolean up) {
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up ? net : null);
	}

	String got(GameAPI api, String name) {
		// Returns the award's get field, yes or no in these tests, or null when no award has that
		// name.
		for (HashMap<String, String> a : api.getAchieveList()) if (a.get("name").equals(name)) return a.get("get");
		return null;
	}

	@Test
	public void loginGoodWrongUnfinished() {
		GameAPI api = api();
		assertEquals(0, api.doLogin("alice", "nope"));
		assertEquals(0, api.doLogin("alice", ""));
		// This account returns 2, not 1 or 0: doLogin has a third result beside success and
		// failure.
		assertEquals(2, api.doLogin("dave", "dave123"));
		assertEquals(1, api.doLogin("alice", "alice123"));
		assertEquals("alice", api.getUserName());
		assertEquals(1000, api.getUserMaxPoint());
		assertEquals(3, api.getUserAllRank());
		assertEquals(2600, api.getGameMaxPoint());
		// A restart that keeps the settings keeps the login, so the name comes back.
		assertEquals("alice", restart(false).getUserName());
		// a name and password with a space reach the platform, and so does the score
		api = api();
		assertEquals(1, api.doLogin("lee mei", "lee mei123"));
		assertEquals(1, api.gameEndZD(100, new String[] {"新手"}));
	}

	@Test
	public void gameEndTellsNewBestAndUploadsAwards() {
		GameAPI api = api();
		api.doLogin("erin", "erin123");
		// The first end is a new best and returns 1; the lower second one returns 2, yet its new
		// award is still uploaded, as the clean restart shows.
		assertEquals(1, api.gameEndZD(700, new String[] {"新手"}));
		assertEquals(2, api.gameEndZD(600, new String[] {"新手", "入门"}));
		api = restart(true);
		assertEquals(700, api.getUserMaxPoint());
		assertEquals("yes", got(api, "入门"));
		assertEquals("no", got(api, "专家"));
	}

	@Test
	public void endLoginUploadsThenEndDialogTellsNewBest() {
		GameAPI api = api();
		endView ev = new endView(ctx, api, 0, Res.style.FullHeightDialog, null);
		// A login dialog opened at a game end with score 1900, linked to the end dialog it reports
		// to.
		loginView lv = new loginView(ctx, api, 1, 1900, new String[] {"新手"}, 1, Res.style.FullHeightDialog, ev, null);
		lv.show();
		((TextView) lv.findViewById(Res.id.username_field_zd)).setText("carol");
		((TextView) lv.findViewById(Res.id.password_field_zd)).setText("bad");
		lv.findViewById(Res.id.login_button_zd).performClick();
		// A wrong password keeps the dialog open with an error; the right one closes it and the
		// end dialog shows the new-best text.
		assertEquals("登录信息错误", ((TextView) lv.findViewById(Res.id.wrongText_zd)).getText().toString());
		((TextView) lv.findViewById(Res.id.password_field_zd)).setText("carol123");
		lv.findViewById(Res.id.login_button_zd).performClick();
		assertFalse(lv.isShowing());
		assertEquals("恭喜获得新的最高分,已自动更新成绩.", ev.showtext.getText().toString());
	}

	@Test
	public void pauseTipsRotate() {
		GameAPI api = api();
		api.doLogin("alice", "alice123");
		String[] awards = {"新手", "入门"};
		String[] tips = {"恭喜你获得了成就:入门", "你的积分超过了好友:carol", "扎堆塔防周末赛：本周最高分送道具", "你的社区最高分为1000分",
				"您的当前分数为2000分", "恭喜你获得了成就:入门"};
		// Each pause call returns the next tip in turn, and after the last kind the turn starts
		// over, so six calls give five kinds and then the first again.
		for (String tip : tips) assertEquals(tip, api.gamePauseZD(2000, awards));
		network(false);
		// Offline, a new GameAPI with no awards gives only the more-games tip.
		assertEquals("更多游戏尽在gamecenter.example", api().gamePauseZD(0, new String[0]));
		// an award the table lacks is no new award: the tips end at more games
		assertEquals("更多游戏尽在gamecenter.example", api().gamePauseZD(0, new String[] {"无此成就"}));
	}

	@Test
	public void listsToolsShareAndNewVersion() {
		GameAPI api = api();
		api.doLogin("alice", "alice123");
		// The account lists 22 awards; of the tools, the first is held and the second is not.
		assertEquals(22, api.getAchieveList().size());
		assertEquals("yes", got(api, "新手"));
		assertEquals("no", got(api, "将军"));
		assertEquals("yes", api.getToolList().get(0).get("get"));
		assertEquals("no", api.getToolList().get(1).get("get"));
		assertEquals(2, api.getToolNumber("金币袋"));
		// Two of the tool are held: two uses succeed, the third fails, and a tool not held can't
		// be used at all.
		assertTrue(api.useTool("金币袋"));
		assertTrue(api.useTool("金币袋"));
		assertFalse(api.useTool("金币袋"));
		assertFalse(api.useTool("冰冻弹"));
		assertEquals(0, api.getToolNumber("金币袋"));
		assertEquals("alice,3,1,1", api.getUserShareInfo());
		api.checkNewVersion(ctx.getPackageName());
		// A newer version shows as an alert dialog, read through its shadow.
		assertEquals("有新版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void offlineEndUploadedAtNextLogin() {
		GameAPI api = api();
		api.doLogin("frank", "frank123");
		network(false);
		// Offline, every end returns 0, and a null award list is accepted too.
		assertEquals(0, api.gameEndZD(500, new String[] {"新手"}));
		assertEquals(0, api.gameEndZD(300, new String[] {"新手", "入门"}));
		assertEquals(0, api.gameEndZD(200, null));
		network(true);
		// The first restart, with the network back and the login kept, is when the pending ends
		// are uploaded; the clean second one then reads from the server the best of 500 and both
		// awards.
		restart(false);
		api = restart(true);
		assertEquals(500, api.getUserMaxPoint());
		assertEquals("yes", got(api, "新手"));
		assertEquals("yes", got(api, "入门"));
	}
}
