/*
 * Bridges the wireless-messaging connection interface onto Android SMS: it builds text or binary
 * messages, sends them through the SMS manager, and blocks until the sent broadcast reports a
 * result. The constructor registers this object with the shared AndroidSystem as its SMS receive
 * listener. recv stores the incoming SMS and notifies any MessageListener, which can then call
 * receive to get it as a text message. send registers this object as a receiver for the "SMS_SENT"
 * action. onReceive then sets send_state and wakes the waiting send thread under this object's
 * monitor, after which send unregisters the receiver.
 */
package org.brirolix.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.brirolix.achieve.AndroidSystem;
import org.brirolix.impl.sms.SMSRecvListener;
import org.brirolix.xenotactictw.Me2DroidActivity;

public class AndroidMessageConnection extends BroadcastReceiver implements MessageConnection, SMSRecvListener {
	public static final String LOG_TAG = "WMA";
	/**
	 * Holds only the most recent incoming SMS; each recv overwrites it.
	 */
	private SmsMessage smsMessage;
	private MessageListener listener;
	private String address;
	private PendingIntent sentPending;

	/**
	 * Reset at the start of each send, then set by onReceive or by the timeout in send.
	 */
	private int send_state = NOT_SENT;
	private static final int NOT_SENT = 0;
	private static final int SENT_OK = 1;
	private static final int SENT_FAIL = 2;

	public AndroidMessageConnection(String address) {
		// This registration is how recv gets called for incoming SMS.
		AndroidSystem.instance.setSmsRecvListener(this);
		this.address = address;
	}

	/**
	 * Passing null lets the connection's own address be used, if it has one.
	 */
	public Message newMessage(String type) {
		return newMessage(type, null);		
	}

	public Message newMessage(String type, String address) {
		Message msg;
		if (type.equals(MessageConnection.TEXT_MESSAGE)) {
			msg = new AndroidTextMessage();
		} else if (type.equals(MessageConnection.BINARY_MESSAGE)) {
			msg = new AndroidBinaryMessage();
		} else {
			// Any other type string is rejected; type must not be null, since equals is called on
			// it.
			throw new IllegalArgumentException(type);
		}
		// The connection's own address applies only when this call passes none.
		if (address != null) {
			msg.setAddress(address);
		} else if (this.address != null) {
			msg.setAddress(this.address);
		}
		return msg;
	}

	public int numberOfSegments(Message msg) {
		// An SMS message is treated as a single segment.
		return 1;
	}

	/**
	 * Does not wait: returns null until recv has stored an SMS, then a new text message built from
	 * the last stored SMS on every call.
	 */
	public Message receive() throws IOException, InterruptedIOException {
		AndroidTextMessage msg = null;
		if (smsMessage != null) {
			msg = new AndroidTextMessage();
			msg.setAddress(smsMessage.getDisplayOriginatingAddress());
			msg.setPayloadText(smsMessage.getDisplayMessageBody());
		}

		return msg;
	}

	public void send(Message msg) throws IOException, InterruptedIOException {
		send_state = NOT_SENT;
		// The broadcast Intent's action matches the filter registered below, so the SMS manager's
		// sent result reaches onReceive.
		sentPending = PendingIntent.getBroadcast(Me2DroidActivity.getInstance(), 0, 
				new Intent("SMS_SENT"), 0);
		//Set callback for SENT
		Me2DroidActivity.getInstance().registerReceiver(this, 
				new IntentFilter("SMS_SENT"));
		if ((msg != null) && msg.getAddress().startsWith("sms://")){
			msg.setAddress(msg.getAddress().substring(6));
		} else {
			Log.w(LOG_TAG, "Send invalid sms "+msg.getAddress()+" .");
		}
		if (msg instanceof AndroidTextMessage) {
			TextMessage text = (TextMessage) msg;
			sendTextMsg(text.getAddress(), text.getPayloadText(), sentPending);
		} else if (msg instanceof AndroidBinaryMessage) {
			BinaryMessage bin = (BinaryMessage) msg ;
			String address = bin.getAddress();
			short port = 0;
			// The port is the text after ':', e.g. "123:5000" gives port 5000. Ports above 32767
			// keep their 16 bits in the short.
			int pos = address.indexOf(":");
			if(pos!=-1)port = (short) Integer.parseInt(address.substring(pos+1));          
			// The destination is the text before ':', e.g. "123" from "123:5000"; with no ':' the
			// whole address is used and the port stays 0.
			sendBinaryMsg(pos == -1 ? address : address.substring(0, pos), port, bin.getPayloadData(),sentPending);
		}

		// Wait up to about 10 seconds for the sent callback
		synchronized (this) {
			int wait = 0;
			// Each wait ends after 1000 ms or on notify from onReceive; an interrupted wait still
			// counts, so the tenth pass without a result forces SENT_FAIL.
			while (send_state == NOT_SENT) {
				try {
					this.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				wait ++;
				if (wait>=10) {
					send_state = SENT_FAIL;
				}
			}

		}
		// Unregistered after the loop, so each send pairs its own register and unregister; both a
		// failure code and a timeout end in the exception below.
		Me2DroidActivity.getInstance().unregisterReceiver(this);
		if (send_state == SENT_FAIL) {
			throw new InterruptedIOException();
		}
	}

	private void sendTextMsg(String address, String text, PendingIntent sentPending) {
		// No delivery intent is passed, so only the sent result is reported.
		SmsManager.getDefault().sendTextMessage(address, null,
				text, sentPending, null);
		Log.d(LOG_TAG, "Send "+text+" to "+address);
	}

	private void sendBinaryMsg(String address,short port,byte []msg,PendingIntent sentPending)
	{
		SmsManager.getDefault().sendDataMessage(address, null,
				port, msg, sentPending, null);
		Log.d(LOG_TAG, "Send "+msg+" to "+address);
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		this.listener = listener;
	}

	public void close() throws IOException {
	}

	/**
	 * Stores before notifying so a listener that calls receive gets this SMS.
	 */
	public void recv(SmsMessage sms) {
		smsMessage = sms;
		if (listener != null) {
			listener.notifyIncomingMessage(this);
		}
	}

	// Hook method invoked after sent SMS
	@Override
	public void onReceive(Context context, Intent callbackIntent) {
		// The result code comes from the SMS manager firing the sent PendingIntent; anything other
		// than RESULT_OK counts as failure.
		if (this.getResultCode() == Activity.RESULT_OK) {
			synchronized (this) {
				send_state = SENT_OK;
				Log.d(LOG_TAG, "Send success.");
				notify();
			}
		}else{
			synchronized (this) {
				send_state = SENT_FAIL;
				Log.d(LOG_TAG, "Send fail code "+this.getResultCode());
				notify();
			}
		}

	}
}
