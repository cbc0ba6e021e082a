/*
 * Holds a socket's streams, starts a ReaderThread on construction and forwards what it reads to
 * the listener; writes go straight to the output stream.
 */
package tv.dorvafen.client.client;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

class SocketStreams {
	SessionListener listener = null;
	InputStream input = null;
	OutputStream output = null;
	boolean closed = false;
	StringBuffer buffer = new StringBuffer();

	public SocketStreams(InputStream in, OutputStream out, SessionListener listener) {
		input = in;
		output = out;
		this.listener = listener;

		ReaderThread t = new ReaderThread(this);
		new Thread(t).start();
	}

	protected void onError(Exception e) {
		if (listener != null)
			listener.onError(e);
	}

	protected void onData(byte[] data, int size) {
		if (listener != null)
			listener.onData(data, size);
	}

	public void write(byte[] data, int len) {
		try {
			Log.d("SocketStreams", "write! size=" + len);
			output.write(data, 0, len);
		} catch (Exception e) {
			// A failed write reports the error and closes, which tells the listener and stops the
			// reader loop at its next check.
			onError(e);
			close();
		}
	}

	protected void close() {
		if (listener != null)
			listener.onClosed();
		// The reader loop checks this flag before each read; every call to close notifies the
		// listener again.
		closed = true;
	}
}
