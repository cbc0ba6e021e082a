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
     * @param requestId
     *            the request id for this message
     * @param data
     *            extra data for this message
     * @throws IOException
     *             if the message could not be sent
     */
	public void send(String namespace, String message, long requestId, String data) throws IOException;

	/**
	 * @return the id for the next request
	 */
	public long nextRequestId();

}
