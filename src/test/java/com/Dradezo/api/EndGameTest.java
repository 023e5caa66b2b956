/*
 * Plays a level to its end while logged in, then checks that the activity's end dialog shows the
 * new-best message and that the account now holds the score. It reuses GameAPITest's server start
 * and stop, so a server process runs for this class too.
 */
package com.Dradezo.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import framework.struct.td.LevelBaseTest;
import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The game's end through the activity's handler, against the platform stand-in. */
public class EndGameTest extends LevelBaseTest {
	@BeforeClass
	public static void startServer() throws Exception {
		GameAPITest.startServer();
	}

	@AfterClass
	public static void stopServer() {
		GameAPITest.stopServer();
	}

	@Test
	public void loggedInGameOverUploadsAndTellsNewBest() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Me2DroidActivity act = Me2DroidActivity.getInstance();
		act.gapi = new GameAPI(act, 546, "YOUR_GAME_KEY", false);
		assertEquals(1, act.gapi.doLogin("erin", "erin123"));
		// The level starts only after the logged-in GameAPI is on the activity, so the game's end
		// uses this account.
		start(0, 0);
		mm.score = 120;
		mm.subLife(20);
		// The game's end is handled on the main looper; idling it runs what was posted before the
		// dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.ev.isShowing());
		assertEquals("恭喜获得新的最高分,已自动更新成绩.", act.ev.showtext.getText().toString());
		assertEquals(120, act.gapi.getUserMaxPoint());
	}
}
