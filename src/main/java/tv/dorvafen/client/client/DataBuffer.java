/*
 * A growable byte array with a count of stored bytes and a single offset. append uses that offset
 * as its write position, readBytes uses it as its read position, and compact shifts unread bytes
 * to the front.
 */
package tv.dorvafen.client.client;

import java.io.UnsupportedEncodingException;

class DataBuffer {
	byte[] data = null;
	int readOffset = 0;
	int dataSize = 0;

	public DataBuffer() {
		this(null, 0);
	}

	/**
	 * The given array is used as is, not copied; with null a 1024-byte array is made.
	 */
	public DataBuffer(byte[] data, int size) {
		if (data != null)
			this.data = data;
		else
			this.data = new byte[1024];
		dataSize = size;
	}

	/**
	 * Grows to twice the current length or to the needed size, whichever is larger. With 1024
	 * bytes, 1000 stored and the offset at 1000, appending 100 grows the array to 2048.
	 */
	private void ensureCapacity(int append) {
		if (writableSpace() < append) {
			int newcap = data.length * 2;
			int actualSize = getDataSize() + append;
			if (newcap > actualSize)
				actualSize = newcap;
			byte[] grown = new byte[actualSize];
			System.arraycopy(data, 0, grown, 0, data.length);
			data = grown;
		}
	}

	private int writableSpace() {
		return (data.length - readOffset);
	}

	public void append(byte[] src, int size) {
		ensureCapacity(size);
		System.arraycopy(src, 0, data, readOffset, size);
		readOffset += size;
		dataSize += size;
	}

	public void appendString(String str) {
		try {
			byte[] utf8 = str.getBytes("utf-8");
			append(utf8);
		} catch (UnsupportedEncodingException ignore) {
		}
	}

	/**
	 * Throws when fewer than length bytes remain between readOffset and dataSize.
	 */
	public byte[] readBytes(int length) {
		if (length > available())
			throw new RuntimeException("no sufficient data");
		byte[] ret = new byte[length];
		System.arraycopy(data, readOffset, ret, 0, length);
		readOffset += length;
		return ret;
	}

	public void setReadOffset(int offset) {
		readOffset = offset;
	}

	public void append(byte[] src) {
		append(src, src.length);
	}

	public int getDataSize() {
		return dataSize;
	}

	public byte[] getData() {
		return data;
	}

	public int available() {
		return dataSize - readOffset;
	}

	/**
	 * After 3 of 10 bytes are read, the other 7 move to index 0 and dataSize becomes 7.
	 */
	public void compact() {
		int size = available();
		for (int i = 0; i < size; ++i) {
			data[i] = data[readOffset + i];
		}
		readOffset = 0;
		dataSize = size;
	}
}
