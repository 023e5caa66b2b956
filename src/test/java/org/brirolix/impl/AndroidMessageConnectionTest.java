package org.brirolix.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidMessageConnectionTest {

	private Me2DroidActivity activity;
	/**
	 * Shadow of the default SmsManager; it records the last text and data message sent.
	 */
	private ShadowSmsManager sms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Me2DroidActivity.class).create().get();
		sms = shadowOf(SmsManager.getDefault());
	}

	private boolean listensForSent() {
		// A receiver whose filter has SMS_SENT shows that send has started waiting for its result.
		for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			if (w.getIntentFilter().hasAction("SMS_SENT")) {
				return true;
			}
		}
		return false;
	}

	/** Sends msg on a thread, answers with the sent result code (null: none) and gives what send threw. */
	private Throwable send(final MessageConnection conn, final Message msg, Integer code) throws Exception {
		// A one-slot array lets the anonymous thread hand back what it caught; null means send
		// returned normally.
		final Throwable[] thrown = new Throwable[1];
		Thread t = new Thread() {
			public void run() {
				try {
					conn.send(msg);
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		};
		t.start();
		// Polls every 5 ms, and also stops if the thread ends before registering, for example by
		// throwing early.
		while (t.isAlive() && !listensForSent()) {
			Thread.sleep(5);
		}
		if (code != null) {
			// Sent as an ordered broadcast so the initial code reaches the receiver as its result
			// code.
			activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, code, null, null);
			// Broadcasts are delivered on the main looper; idle() runs them now, on the test
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// send waits ten rounds of a second for the result; an interrupt ends a round early
		for (int i = 0; i < 20 && t.isAlive() && code == null; i++) {
			// With no code to send, repeated interrupts cut send's wait short; 20 tries are enough
			// for its ten rounds.
			t.interrupt();
			Thread.sleep(20);
		}
		// A bounded join: a send still blocked after 3 seconds fails the test rather than hanging
		// it.
		t.join(3000);
		assertFalse("send still waits", t.isAlive());
		return thrown[0];
	}

	@Test
	public void textGoesToTheNumberAndReturnsOnAGoodResult() throws Exception {
		MessageConnection conn = new AndroidMessageConnection("sms://5551234");
		TextMessage m = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
		m.setPayloadText("hello");
		assertNull(send(conn, m, Activity.RESULT_OK));
		assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", sms.getLastSentTextMessageParams().getText());
		// a recipient given to newMessage goes before the connection's
		m = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE, "sms://5559876");
		m.setPayloadText("hi");
		assertNull(send(conn, m, Activity.RESULT_OK));
		assertEquals("5559876", sms.getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void binaryGoesAsDataOnThePortAfterTheColon() throws Exception {
		MessageConnection conn = new AndroidMessageConnection("sms://5551234:5000");
		BinaryMessage m = (BinaryMessage) conn.newMessage(MessageConnection.BINARY_MESSAGE);
		m.setPayloadData(new byte[] {1, 2, 3});
		assertNull(send(conn, m, Activity.RESULT_OK));
		// The text after the second colon becomes the destination port, 5000, and the message goes
		// out as data, not text.
		ShadowSmsManager.DataMessageParams p = sms.getLastSentDataMessageParams();
		assertEquals("5551234", p.getDestinationAddress());
		assertEquals(5000, p.getDestinationPort());
		assertArrayEquals(new byte[] {1, 2, 3}, p.getData());
	}

	@Test
	public void failedResultThrows() throws Exception {
		MessageConnection conn = new AndroidMessageConnection("sms://5551234");
		TextMessage m = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
		m.setPayloadText("hello");
		Throwable e = send(conn, m, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// A non-OK result code comes out as InterruptedIOException; String.valueOf(e) puts what
		// was thrown, or null, in the failure message.
		assertTrue(String.valueOf(e), e instanceof InterruptedIOException);
	}

	@Test
	public void noResultThrows() throws Exception {
		MessageConnection conn = new AndroidMessageConnection("sms://5551234");
		TextMessage m = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
		m.setPayloadText("hello");
		// With no broadcast at all, send gives up by itself and also throws
		// InterruptedIOException.
		Throwable e = send(conn, m, null);
		assertTrue(String.valueOf(e), e instanceof InterruptedIOException);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownTypeIsRefused() {
		new AndroidMessageConnection("sms://5551234").newMessage("multipart");
	}

	@Test
	public void incomingSmsReachesTheListener() throws Exception {
		final MessageConnection conn = new AndroidMessageConnection("sms://5551234");
		final TextMessage[] got = new TextMessage[1];
		conn.setMessageListener(new MessageListener() {
			public void notifyIncomingMessage(MessageConnection c) {
				try {
					// The IOException is dropped, which leaves got[0] null and fails the asserts
					// below.
					got[0] = (TextMessage) c.receive();
				} catch (IOException e) {
				}
			}
		});
		// an SMS-DELIVER from 5551234: "hellohello" in the GSM 7-bit alphabet
		String hex = "00040781551532F40000111010100000000AE8329BFD4697D9EC37";
		// Two hex digits per byte, so the PDU is half the string's length.
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		Intent in = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdus extra is an array of raw PDUs, as Android's SMS_RECEIVED broadcast carries
		// them.
		in.putExtra("pdus", new Object[] {pdu});
		activity.sendBroadcast(in);
		// Runs the receiver on the main looper so the listener has been called before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5551234", got[0].getAddress());
		assertEquals("hellohello", got[0].getPayloadText());
	}
}
