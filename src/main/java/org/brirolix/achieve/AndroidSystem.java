package org.brirolix.achieve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.telephony.gsm.SmsMessage;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Device;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.brirolix.impl.AndroidGraphics;
import org.brirolix.impl.AndroidImage;
import org.brirolix.impl.sms.SMSRecvListener;
import org.brirolix.xenotactictw.Me2DroidActivity;

/**
 * The runtime's hold on Android: the activity, the screen size the canvas paints at, the frames
 * Me2DroidView shows, pictures, the end of the app and incoming SMS.
 */
public class AndroidSystem implements Device {

	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	public static AndroidSystem instance;

	private Me2DroidActivity activity;
	private int screenWidth, screenHeight;
	private SMSRecvListener smsListener;
	private BroadcastReceiver smsReceiver;
	private Context smsContext;
	private Bitmap front, back;
	private Object frameLock = new Object();

	public AndroidSystem() {
		instance = this;
		Display.device = this;
	}

	/**
	 * Also makes this the runtime's device again (javax classes are shared by every Robolectric
	 * sandbox, so another sandbox's AndroidSystem may have taken the place).
	 */
	public void setActivity(Me2DroidActivity activity) {
		this.activity = activity;
		instance = this;
		Display.device = this;
	}

	public void setScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * A missing asset (an empty stream) or one that does not decode throws IOException.
	 */
	public Image createImage(String name) throws IOException {
		InputStream in = Me2DroidActivity.getInputStream(name);
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		if (b == null) {
			throw new IOException("cannot decode " + name);
		}
		return new AndroidImage(b);
	}

	/**
	 * The frame is painted into the back bitmap; endFrame swaps it with the front one, which
	 * only drawFrame reads, so the view never shows a half-painted frame. The back bitmap starts
	 * from the last frame, as a MIDP screen keeps its pixels: a paused game keeps its picture.
	 */
	public Graphics beginFrame() {
		if (back == null || back.getWidth() != screenWidth || back.getHeight() != screenHeight) {
			back = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		}
		Canvas c = new Canvas(back);
		if (front != null && front != back) {
			c.drawBitmap(front, 0, 0, null);
		}
		return new AndroidGraphics(c);
	}

	public void endFrame() {
		synchronized (frameLock) {
			Bitmap b = front;
			front = back;
			back = b;
		}
		if (activity != null && activity.view != null) {
			activity.view.postInvalidate();
		}
	}

	/**
	 * Draws the last finished frame at 0, 0 (Me2DroidView's onDraw).
	 */
	public void drawFrame(Canvas c) {
		synchronized (frameLock) {
			if (front != null) {
				c.drawBitmap(front, 0, 0, null);
			}
		}
	}

	/**
	 * Ends the MIDlet (destroyApp), then the app.
	 */
	public void notifyDestroyed() {
		if (Me2DroidActivity.currMIDlet != null) {
			Me2DroidActivity.currMIDlet.getMidletAccess().destroyApp(true);
		}
		exit();
	}

	public void exit() {
		activity.exit();
	}

	/**
	 * Each SMS_RECEIVED broadcast's pdus go to l.recv, one message each. The receiver is kept
	 * on the application, so it outlives a re-created activity (a test's new application gets it
	 * again).
	 */
	public void setSmsRecvListener(SMSRecvListener l) {
		smsListener = l;
		if (smsContext != activity.getApplicationContext()) {
			smsContext = activity.getApplicationContext();
			smsReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					Object[] pdus = (Object[]) intent.getExtras().get("pdus");
					for (int i = 0; i < pdus.length; i++) {
						smsListener.recv(SmsMessage.createFromPdu((byte[]) pdus[i]));
					}
				}
			};
			smsContext.registerReceiver(smsReceiver, new IntentFilter(SMS_RECEIVED));
		}
	}
}
