/*
 * Receives raw data, errors and the end of a stream from SocketStreams.
 */
package tv.dorvafen.client.client;

public interface SessionListener {
	public void onError(Exception e);

	public void onData(byte[] data, int size);

	public void onClosed();
}
