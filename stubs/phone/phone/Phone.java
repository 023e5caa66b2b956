/*
 * Stand-in for the phone: runs Me2DroidActivity under Robolectric as an 800x480 landscape phone
 * (network up, SD card mounted, every sound file accepted) and drives it with typed commands read
 * from standard input, one per line:
 *   tap X Y | drag X1 Y1 X2 Y2 | key back | click NAME | type ID_NAME TEXT | wait MS
 *   pause | resume | network on|off | app on|off | texts | shot FILE.png | quit
 * app on|off installs or removes the score platform's app (its package only). An activity the game
 * starts is printed ("start: ..."); when the game kills its process the session ends.
 * NAME is a view's id name or its words, looked up in the dialog on top, then in the activity.
 * The phone's storage (the app's data dir: files, shared prefs, databases; and the SD card) lives
 * in the folder named by -Dphone.dir (default target/phone), so a new start finds what the last one saved.
 * Start: mvn -q -B -Pphone test  (commands from the keyboard or from a file: < commands.txt)
 */
package phone;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = Phone.Player.class)
public class Phone {
	static final int W = 800, H = 480;

	ActivityController<Me2DroidActivity> ctl;
	Me2DroidActivity act;
	File dir, data, keep;
	NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
	long downTime, clock = System.nanoTime();

	@Test
	public void run() throws Exception {
		dir = new File(System.getProperty("phone.dir", "target/phone")).getAbsoluteFile();
		Context app = RuntimeEnvironment.getApplication();
		data = app.getDataDir();
		keep = new File(dir, "data");
		copy(keep, data, false);
		File sd = new File(dir, "sdcard");
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Runtime.getRuntime().addShutdownHook(new Thread(() -> copy(data, keep, false)));

		final LinkedBlockingQueue<String> in = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(FileDescriptor.in), UTF_8));
				for (String l; (l = r.readLine()) != null;) in.add(l);
			} catch (Exception e) {
				System.out.println("stdin: " + e);
			}
			in.add("quit");
		});
		reader.setDaemon(true);
		reader.start();

		ctl = Robolectric.buildActivity(Me2DroidActivity.class).setup();
		act = ctl.get();
		boolean echo = System.console() == null;
		while (true) {
			String line = in.poll(20, TimeUnit.MILLISECONDS);
			idle(0);
			if (line == null || line.trim().isEmpty()) continue;
			if (echo) System.out.println("> " + line);
			copy(data, keep, true);
			try {
				command(line.trim());
				idle(60);
			} catch (Throwable e) {
				System.out.println("error: " + e);
			}
			List<Intent> started = new ArrayList<Intent>();
			for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null;) started.add(0, i);
			for (Intent i : started) System.out.println("start: " + i + (i.getData() == null ? "" : " " + i.getData()));
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				System.out.println("the app killed its process");
				command("quit");
			}
			copy(data, keep, true);
			System.out.flush();
		}
	}

	void command(String line) throws Exception {
		String[] a = line.split("\\s+");
		switch (a[0]) {
		case "tap":
			int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
			touch(MotionEvent.ACTION_DOWN, x, y);
			idle(60);
			touch(MotionEvent.ACTION_UP, x, y);
			break;
		case "drag":
			int x1 = Integer.parseInt(a[1]), y1 = Integer.parseInt(a[2]), x2 = Integer.parseInt(a[3]), y2 = Integer.parseInt(a[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 8; i++) {
				idle(30);
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			}
			idle(30);
			touch(MotionEvent.ACTION_UP, x2, y2);
			break;
		case "key":
			if (!"back".equals(a[1])) throw new IllegalArgumentException("only key back");
			View top = top();
			if (top != null) {
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			break;
		case "click":
			View v = find(line.substring(6).trim());
			System.out.println("click " + describe(v) + (v.performClick() ? "" : " (no listener)"));
			break;
		case "type":
			String[] t = line.split("\\s+", 3);
			((TextView) find(t[1])).setText(t.length > 2 ? t[2] : "");
			break;
		case "wait":
			idle(Integer.parseInt(a[1]));
			break;
		case "pause":
			ctl.pause();
			break;
		case "resume":
			ctl.resume();
			break;
		case "network":
			shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo("on".equals(a[1]) ? net : null);
			break;
		case "app":
			PackageInfo p = new PackageInfo();
			p.packageName = "com.phonegap.Dradezo";
			if ("on".equals(a[1])) shadowOf(act.getPackageManager()).installPackage(p);
			else shadowOf(act.getPackageManager()).removePackage(p.packageName);
			break;
		case "texts":
			View d = top();
			if (d == null) {
				System.out.println("(no dialog)");
				break;
			}
			for (View w : views(d, new ArrayList<View>()))
				if (w instanceof TextView && w.isShown() && ((TextView) w).getText().length() > 0) System.out.println("  " + describe(w));
			break;
		case "shot":
			shot(line.substring(5).trim());
			break;
		case "quit":
			copy(data, keep, true);
			System.out.flush();
			System.exit(0);
		default:
			System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | key back | click NAME | type ID_NAME TEXT | wait MS | pause | resume | network on|off | app on|off | texts | shot FILE.png | quit");
		}
	}

	/** Runs the main looper for ms of real time in short steps, its clock kept with the real one. */
	void idle(long ms) {
		long end = System.nanoTime() + ms * 1000000L;
		do {
			try {
				Thread.sleep(ms > 0 ? 10 : 0);
			} catch (InterruptedException e) {
			}
			long now = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
			clock = now;
		} while (System.nanoTime() < end);
	}

	/** The window views, bottom first: the activity's, then any dialogs. */
	@SuppressWarnings("unchecked")
	List<View> windows() throws Exception {
		Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> all = new ArrayList<View>();
		for (View v : new ArrayList<View>((List<View>) f.get(WindowManagerGlobal.getInstance())))
			if (v.getVisibility() == View.VISIBLE && v != act.getWindow().getDecorView()) all.add(v);
		all.add(0, act.getWindow().getDecorView());
		return all;
	}

	/** The dialog on top, or null. */
	View top() throws Exception {
		List<View> w = windows();
		return w.size() > 1 ? w.get(w.size() - 1) : null;
	}

	static List<View> views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	View find(String name) throws Exception {
		View top = top();
		for (View root : new View[] { top, act.getWindow().getDecorView() }) {
			if (root == null) continue;
			for (View v : views(root, new ArrayList<View>()))
				if (v.isShown() && (name.equals(id(v)) || v instanceof TextView && name.equals(((TextView) v).getText().toString().trim()))) return v;
		}
		throw new IllegalArgumentException("no view " + name);
	}

	static String id(View v) {
		try {
			return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	static String describe(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText().toString() : v.getClass().getSimpleName();
		return id(v) == null ? s : id(v) + ": " + s;
	}

	/** A touch on the window on top at screen point x, y; dialogs sit at the centre of the screen. */
	void touch(int action, int x, int y) throws Exception {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		View top = top();
		if (top == null) {
			MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
			act.dispatchTouchEvent(e);
			e.recycle();
		} else {
			layout(top);
			MotionEvent e = MotionEvent.obtain(downTime, now, action, x - (W - top.getWidth()) / 2, y - (H - top.getHeight()) / 2, 0);
			top.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	static void layout(View v) {
		if (v.getWidth() > 0) return;
		v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	/** The game picture with the dialogs drawn over it, centred, dimming what is behind as the window asks. */
	void shot(String file) throws Exception {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLACK);
		for (View v : windows()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			if (v != act.getWindow().getDecorView() && lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			layout(v);
			c.save();
			c.translate((W - v.getWidth()) / 2, (H - v.getHeight()) / 2);
			v.draw(c);
			c.restore();
		}
		File f = new File(file).getAbsoluteFile();
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		System.out.println("shot " + f);
	}

	/** Robolectric's player, but a sound's next event is pending once: a looping sound's restart posts it twice. */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@Override
		public void postEventDelayed(MediaEvent e, long delay) {
			getHandler().removeMessages(1, e);
			super.postEventDelayed(e, delay);
		}
	}

	/** Copies a folder's files over another's; mirror also drops what the source no longer has. */
	static void copy(File from, File to, boolean mirror) {
		try {
			if (from.isDirectory()) {
				to.mkdirs();
				if (mirror)
					for (String n : to.list())
						if (!new File(from, n).exists()) delete(new File(to, n));
				for (String n : from.list()) copy(new File(from, n), new File(to, n), mirror);
			} else if (from.isFile() && (from.length() != to.length() || from.lastModified() != to.lastModified())) {
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			}
		} catch (Exception e) {
			System.out.println("storage: " + e);
		}
	}

	static void delete(File f) {
		if (f.isDirectory()) for (File g : f.listFiles()) delete(g);
		f.delete();
	}
}
