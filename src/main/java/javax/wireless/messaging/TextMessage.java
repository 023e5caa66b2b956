/*
 * A message whose payload is a string rather than bytes.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	public String getPayloadText();

	public void setPayloadText(String text);
}
