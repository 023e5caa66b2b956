/*
 * Launches the real activity under Robolectric and drives the title screen, TDCover, by calling
 * DisplayAccess as Me2DroidView does while the game's own thread runs. Because state changes on
 * that thread, tests poll the cover's private fields by reflection with short sleeps. Runner makes
 * the sandbox load the javax.microedition classes, and after each test the static MIDlet instance
 * and exit flag are set so the thread can stop before the next launch.
 */
package framework.struct.td;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;
import com.Dradezo.api.Res;
import com.Dradezo.api.pauseView;
import framework.Global;
import framework.SimpleGame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.brirolix.impl.AndroidGraphics;
import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app started as Android starts it, its game thread running, driven by taps on the display. */
@RunWith(CoverTest.Runner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CoverTest {
	/** The runtime's javax.microedition classes draw on Android: they load in the sandbox too. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}

		/**
		 * Copies the default configuration field by field and changes only shouldAcquire; with
		 * these classes acquired, each sandbox has its own Display statics, so Display.device
		 * belongs to this test's app.
		 */
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
			InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m));
			return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
					b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
					b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
				public boolean shouldAcquire(String name) {
					return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
				}
			};
		}
	}

	/** Ends as the app does, less the process's own end. */
	public static class ExitActivity extends Me2DroidActivity {
		public void exit() {
			// finish() ends only the activity, so the test can still check isFinishing.
			finish();
		}
	}

	TDCover cover;
	ActivityController<? extends Me2DroidActivity> app;

	@Before
	public void launch() throws Exception {
		launch(Me2DroidActivity.class);
	}

	void launch(Class<? extends Me2DroidActivity> c) throws Exception {
		TDCover.logoLimit = 10;
		Global.enableSound = true; // as in a fresh process
		// Gives every MediaPlayer a 2000 ms duration and no preparation delay, so the game's
		// sounds can be prepared under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// currMIDlet is static and survives between tests, so it is cleared before each launch.
		Me2DroidActivity.currMIDlet = null;
		app = Robolectric.buildActivity(c).setup();
		// setup() runs create, start and resume; after it SimpleGame.instance holds the running
		// game and its cover.
		cover = ((TDSimpleGame) SimpleGame.instance).cover;
	}

	@After
	public void stop() throws Exception {
		// Setting the static flags and then sleeping gives the running game thread time to see
		// them before the next launch.
		MainLet.instance = null;
		MyGameCanvas.exitApp = true;
		Thread.sleep(300);
	}

	/**
	 * Reads a private field by reflection; c must be the class that declares it.
	 */
	static Object get(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	Object get(String name) throws Exception {
		return get(cover, TDCover.class, name);
	}

	/** Waits for the screen and for its fade-in to end. */
	void waitState(int state) throws Exception {
		// Up to 400 tries of 25 ms, ten seconds; both the state and initStep must hold at once, so
		// a state reached mid fade-in still waits.
		for (int i = 0; i < 400 && (cover.state != state || (Integer) get("initStep") != 0); i++) {
			Thread.sleep(25);
		}
		assertEquals(state, cover.state);
		assertEquals(0, get("initStep"));
	}

	/**
	 * A press then a release at one point, going through DisplayAccess as the view sends them, so
	 * each runs under the canvas lock.
	 */
	void tap(int x, int y) {
		Display.getCurrentDisplayAccess().pointerPressed(x, y);
		Display.getCurrentDisplayAccess().pointerReleased(x, y);
	}

	@Test
	public void logoThenIntroThenMenu() throws Exception {
		StringBuilder seen = new StringBuilder();
		// Notes each state the first time it appears; 01 means states 0 then 1, and nothing else,
		// came before MENU_NEW, which the loop does not record.
		for (int i = 0; i < 400 && cover.state != TDCover.MENU_NEW; i++, Thread.sleep(25)) {
			if (seen.indexOf("" + cover.state) < 0) {
				seen.append(cover.state);
			}
		}
		assertEquals("01", seen.toString());
		waitState(TDCover.MENU_NEW);
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// Paints one frame into an 800 by 480 bitmap, the screen the mdpi qualifiers give, to
		// check two pixel colours of the menu.
		SimpleGame.instance.paint(new AndroidGraphics(new android.graphics.Canvas(b)));
		assertEquals(0xff2e86c1, b.getPixel(305, 115)); // the continue button
		assertEquals(0xff27ae60, b.getPixel(25, 415)); // sound on
	}

	@Test
	public void helpAndAboutOpenAndComeBack() throws Exception {
		waitState(TDCover.MENU_NEW);
		// Button taps go from the menu to help and back, then to about and back; 400, 385 closes
		// both screens.
		tap(400, 260);
		waitState(TDCover.SCREEN_HELP);
		tap(400, 385);
		waitState(TDCover.MENU_NEW);
		tap(725, 40);
		waitState(TDCover.SCREEN_ABOUT);
		tap(400, 385);
		waitState(TDCover.MENU_NEW);
	}

	void drag(int y0, int y1) {
		Display.getCurrentDisplayAccess().pointerPressed(400, y0);
		// Steps of 10 pixels; y1 - y0 must be a multiple of 10, or y never equals y1 and the loop
		// does not end.
		for (int y = y0; y != y1; y += y1 > y0 ? 10 : -10) {
			Display.getCurrentDisplayAccess().pointerDragged(400, y);
		}
		Display.getCurrentDisplayAccess().pointerDragged(400, y1);
		Display.getCurrentDisplayAccess().pointerReleased(400, y1);
	}

	@Test
	public void medalRoomScrollsRankingAndAwards() throws Exception {
		waitState(TDCover.MENU_NEW);
		tap(400, 325);
		waitState(TDCover.SCREEN_GLO_LIST);
		drag(280, 130);
		// One drag up by 150 pixels scrolls the list by 150.
		assertEquals(150, get("listStart"));
		for (int i = 0; i < 12; i++) {
			drag(280, 130);
		}
		// Thirteen drags would scroll 1950, but the list stops at 18 * 90 = 1620.
		assertEquals(18 * 90, get("listStart")); // rows 91 to 100 show
		tap(745, 25);
		// Switching to the awards tab resets the scroll to 0.
		assertEquals(1, get("listType"));
		assertEquals(0, get("listStart"));
		TDMapMananer.awards[21] = true;
		for (int i = 0; i < 5; i++) {
			drag(280, 130);
		}
		// Five drags would scroll 750, but this list stops at 18 * 32 = 576.
		assertEquals(18 * 32, get("listStart")); // awards 17 to 22 show
		tap(400, 385);
		waitState(TDCover.MENU_NEW);
	}

	/** Waits for the painted slide to stop on mission m. */
	void swipe(int x0, int x1, int m) throws Exception {
		Display.getCurrentDisplayAccess().pointerPressed(x0, 240);
		Display.getCurrentDisplayAccess().pointerDragged(x1, 240);
		Display.getCurrentDisplayAccess().pointerReleased(x1, 240);
		// Polls up to 200 times of 25 ms until the slide has settled on mission m.
		for (int i = 0; i < 200 && ((Integer) get("bgOffsetX") != 0 || (Integer) get("selctedMission") != m); i++) {
			Thread.sleep(25);
		}
		assertEquals(0, get("bgOffsetX"));
		assertEquals(m, get("selctedMission"));
	}

	@Test
	public void missionSlidesBackFromAShortSwipeAndTurnsOnALongOne() throws Exception {
		waitState(TDCover.MENU_NEW);
		tap(400, 200);
		waitState(TDCover.MISSION_SELECT);
		// A 40 pixel swipe slides back to mission 0, a 200 pixel one leftward turns to 1, and a
		// rightward one returns to 0.
		swipe(400, 360, 0);
		swipe(400, 200, 1);
		swipe(400, 600, 0);
	}

	@Test
	public void hiddenGameResumesOnTheFirstKeyRelease() throws Exception {
		waitState(TDCover.MENU_NEW);
		Display.getCurrentDisplayAccess().hideNotify();
		// hideNotify pauses the game at once, and the first key release, here code 23, resumes it.
		assertTrue((Boolean) get(SimpleGame.instance, SimpleGame.class, "paused"));
		Display.getCurrentDisplayAccess().keyReleased(23);
		assertFalse((Boolean) get(SimpleGame.instance, SimpleGame.class, "paused"));
	}

	@Test
	public void pausedTwiceLeavesOnePauseDialogThatResumes() throws Exception {
		waitState(TDCover.MENU_NEW);
		// A pause and resume, then a second pause: one return click must leave neither the first
		// nor the current pause dialog showing and the game running.
		app.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		pauseView first = app.get().pv;
		app.pause();
		shadowOf(Looper.getMainLooper()).idle();
		app.get().pv.findViewById(Res.id.comReturnBtn_zd).performClick();
		assertFalse(first.isShowing());
		assertFalse(app.get().pv.isShowing());
		assertFalse((Boolean) get(SimpleGame.instance, SimpleGame.class, "paused"));
	}

	@Test
	public void soundTurnsOffAndOnAndHoldsAfterANewStart() throws Exception {
		waitState(TDCover.MENU_NEW);
		assertNotNull(get("bgm"));
		// The sound button turns sound off and drops the menu music; it stays off after a new
		// launch even though launch sets enableSound to true, so the app itself restores it on
		// start.
		tap(75, 435);
		assertFalse(Global.enableSound);
		assertNull(get("bgm"));
		stop();
		launch();
		waitState(TDCover.MENU_NEW);
		assertFalse(Global.enableSound);
		assertNull(get("bgm"));
		tap(75, 435);
		assertTrue(Global.enableSound);
		assertNotNull(get("bgm"));
	}

	@Test
	public void exitAsksThenBackReturnsAndYesEnds() throws Exception {
		// The launch from @Before is stopped and replaced by one with ExitActivity.
		stop();
		launch(ExitActivity.class);
		waitState(TDCover.MENU_NEW);
		tap(725, 435);
		assertEquals(TDCover.SCREEN_EXIT, cover.state);
		// No goes back to the menu; yes sets exitApp and finishes the activity.
		tap(490, 295);
		assertEquals(TDCover.MENU_NEW, cover.state);
		tap(725, 435);
		tap(310, 295);
		assertTrue(MyGameCanvas.exitApp);
		assertTrue(Me2DroidActivity.getInstance().isFinishing());
	}

	@Test
	public void continueWithNoSavedGameShakes() throws Exception {
		waitState(TDCover.MENU_NEW);
		// Slot 0 has no saved game, so continue leaves the menu in place and sets shock ticks
		// instead.
		assertFalse(Global.rmsExists[0]);
		tap(400, 130);
		assertTrue((Integer) get(SimpleGame.instance, SimpleGame.class, "shockTicks") > 0);
		assertEquals(TDCover.MENU_NEW, cover.state);
	}
}
