package org.brirolix.impl.sms;

import android.telephony.gsm.SmsMessage;

/**
 * Told of each incoming SMS (AndroidSystem.setSmsRecvListener).
 */
public interface SMSRecvListener {

	public void recv(SmsMessage sms);
}
