/*
 * A plain TextMessage keeping an address and a payload string in two fields, read back exactly as
 * set.
 */
package org.brirolix.impl;

import javax.wireless.messaging.TextMessage;

public class AndroidTextMessage implements TextMessage {

	private String address;
	private String text;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPayloadText() {
		return text;
	}

	public void setPayloadText(String text) {
		this.text = text;
	}
}
