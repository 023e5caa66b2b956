/*
 * The address part shared by both message kinds; text and binary messages extend it.
 */
package javax.wireless.messaging;

public interface Message {

	public String getAddress();

	public void setAddress(String address);
}
