/*
 * A connection that makes, sends and receives messages; newMessage takes a type such as
 * TEXT_MESSAGE or BINARY_MESSAGE, optionally an address, a listener can be told of arrivals, and
 * close ends it.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

public interface MessageConnection {

	public static final String TEXT_MESSAGE = "text";
	public static final String BINARY_MESSAGE = "binary";

	public Message newMessage(String type);

	public Message newMessage(String type, String address);

	public int numberOfSegments(Message msg);

	public Message receive() throws IOException, InterruptedIOException;

	public void send(Message msg) throws IOException, InterruptedIOException;

	public void setMessageListener(MessageListener listener) throws IOException;

	public void close() throws IOException;
}
