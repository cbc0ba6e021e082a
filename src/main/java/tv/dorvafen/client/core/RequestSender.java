package tv.dorvafen.client.core;

import java.io.IOException;

/**
 * An interface for sending requests.
 */
public interface RequestSender {

    /**
     * Sends a message.
     * 
     * @param namespace
     *            the namespace to send the message on
     * @param message
     *            the message payload
     * @param timeoutMillis
     *            the timeout in milliseconds for this message
     * @param requestId
     *            the request id for this message
     * @throws IOException
     *             if the message could not be sent
     */
	public void send(String namespace, String message, long timeoutMillis, String requestId) throws IOException;

	/**
	 * @return the default timeout in milliseconds for a request
	 */
	public long getTimeoutMillis();

}
