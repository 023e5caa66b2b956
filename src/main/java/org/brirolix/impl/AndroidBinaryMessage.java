/*
 * A plain BinaryMessage that keeps an address and a payload; the byte array is stored and returned
 * as given, not copied.
 */
package org.brirolix.impl;

import javax.wireless.messaging.BinaryMessage;

public class AndroidBinaryMessage implements BinaryMessage {

	private String address;
	private byte[] data;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public byte[] getPayloadData() {
		return data;
	}

	public void setPayloadData(byte[] data) {
		this.data = data;
	}
}
