/*
 * A callback told, with the connection, that a message has come in.
 */
package javax.wireless.messaging;

public interface MessageListener {

	public void notifyIncomingMessage(MessageConnection conn);
}
