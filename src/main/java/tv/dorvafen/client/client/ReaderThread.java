package tv.dorvafen.client.client;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Reads up to 1024 bytes at a time and hands complete frames to SocketStreams; a frame split across
 * reads is handed on once whole. It ends on end of stream, a read error or close, and always calls
 * close.
 */
class ReaderThread implements Runnable {
	final SocketStreams streams;
	// the start of a frame that the last read cut off, read again ahead of the next read's bytes
	private byte[] pending = new byte[0];

	ReaderThread(SocketStreams streams) {
		this.streams = streams;
	}

	// Splits the read bytes into "<length>:<payload>" frames and passes each one on
	private void dispatchFrames(byte[] data, int start, int len) {
		String string = new String(data, start, len, Charset.forName("utf-8"));

		// The length is the decimal text before the first colon. For "5:hello", frameLength is 5 and
		// the 2-byte prefix "5:" makes a 7-byte frame.
		int colon = string.indexOf(":");

		if (colon == -1) {
			// the length itself was cut off
			pending = Arrays.copyOfRange(data, start, start + len);
		} else {
			int frameLength;
			try {
				frameLength = Integer.valueOf(string.substring(0, colon));
			} catch (NumberFormatException e) {
				Log.d("ReaderThread", "invalid frame length");
				return;
			}
			// A negative length ends this call without dispatching anything.
			if (frameLength < 0)
				return;
			String prefix = frameLength + ":";
			try {
				byte[] prefixBytes = prefix.getBytes("utf-8");
				// A frame that does not fit in the bytes read so far waits for the next read.
				if (frameLength > len - prefixBytes.length) {
					Log.d("ReaderThread", "frame length " + frameLength + " exceeds available data");
					pending = Arrays.copyOfRange(data, start, start + len);
					return;
				}
				int frame = prefixBytes.length + frameLength;
				byte[] frameData = new byte[frame];
				System.arraycopy(data, start, frameData, 0, frame);

				streams.onData(frameData, frame);

				// Bytes after the frame are parsed again by recursion. For example, "2:ab3:cde"
				// dispatches "2:ab" and then "3:cde".
				int remain = len - frame;
				if (remain > 0) {
					dispatchFrames(data, start + frame, remain);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any read exception, including the 15-second timeout, is reported and ends the loop.
	 */
	public void run() {
		byte[] data = new byte[1024];
		while (!streams.closed) {
			int n;
			try {
				n = streams.input.read(data, 0, data.length);
				if (n == -1)
					break;
				Log.d("ReaderThread", "got data size " + n);
			} catch (Exception e) {
				Log.d("ReaderThread", "Session closed due to" + e);
				streams.onError(e);
				break;
			}
			byte[] read = new byte[pending.length + n];
			System.arraycopy(pending, 0, read, 0, pending.length);
			System.arraycopy(data, 0, read, pending.length, n);
			pending = new byte[0];
			dispatchFrames(read, 0, read.length);
		}
		streams.close();
	}
}
