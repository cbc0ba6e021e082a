/*
 * Wraps one connected socket. start begins reading on a background thread, and bytes from the
 * reader enter the pipeline as DataBuffers. Writes go down the pipeline until the outbound node
 * calls writeRaw. Attributes let nodes keep per-session state, such as a codec's partial input,
 * between reads. The reader thread calls onData, onError and onClosed, so those run off the
 * caller's thread.
 */
package tv.dorvafen.client.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

class Session implements SessionListener {
	HashMap<String, Object> attributes = new HashMap<String, Object>();

	private CloseListener closeListener = null;

	Pipeline pipeline = null;
	SocketStreams streams = null;
	Socket socket = null;

	public Session(Socket socket, Pipeline pipeline) {
		if (socket == null || pipeline == null)
			throw new NullPointerException();
		this.socket = socket;
		this.pipeline = pipeline;
	}

	public void start() throws IOException {
		if (!socket.isConnected())
			throw new IOException("Socket " + socket
					+ " already disconnected.");
		// A 15-second read timeout: if nothing arrives for 15000 ms, the read fails, the reader
		// reports the error and stops, and the pipeline is told the session closed.
		socket.setSoTimeout(1000 * 15);
		InputStream in;
		OutputStream out;
		in = socket.getInputStream();
		out = socket.getOutputStream();
		// Creating SocketStreams starts the reader thread at once.
		streams = new SocketStreams(in, out, this);
	}

	public void setAttribute(String key, Object val) {
		attributes.put(key, val);
	}

	public void write(Object out) {
		pipeline.sendOutbound(out, this);
	}

	/**
	 * Goes straight to the stream without passing through the pipeline; the outbound node calls
	 * this.
	 */
	public void writeRaw(byte[] data, int size) {
		streams.write(data, size);
	}

	@Override
	public void onData(byte[] data, int size) {
		DataBuffer buffer = new DataBuffer(data, size);
		pipeline.feedData(buffer, this);
	}

	@Override
	public void onError(Exception e) {
		pipeline.feedError(e, this);
	}

	public void close() {
		if (socket.isConnected()){
			try {
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
			} catch (IOException e) {
				// a reset connection refuses the shutdown; the socket is closed all the same
				try {
					socket.close();
				} catch (IOException e2) {
					// ignore
				}
			}
		}
	}

	public Object getAttribute(String key) {
		return hasAttribute(key) ? attributes.get(key) : null;
	}

	public boolean hasAttribute(String key) {
		return attributes.containsKey(key);
	}

	protected synchronized void notifyClosed() {
		if (closeListener != null)
			closeListener.onSessionClosed(this);
	}

	@Override
	public void onClosed() {
		// The pipeline hears of the close first, then any close listener.
		pipeline.feedClosed(this);
		notifyClosed();
	}

	public boolean isConnected() {
		// Only start sets streams, so a session that was never started is not connected.
		return (streams != null && socket.isConnected() && !socket.isClosed());
	}

	public void removeAttribute(String key) {
		if (hasAttribute(key))
			attributes.remove(key);
	}
}
