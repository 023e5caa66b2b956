/*
 * A message carrying raw bytes as its payload, beside the address.
 */
package javax.wireless.messaging;

public interface BinaryMessage extends Message {

	public byte[] getPayloadData();

	public void setPayloadData(byte[] data);
}
