/*
 * Decodes a whole byte array as UTF-8 text.
 */
package tv.dorvafen.client.client;

import java.nio.charset.Charset;

abstract class Utf8Helper {
	public static String toUtf8String(byte[] data) {
		return new String(data, Charset.forName("utf-8"));
	}
}
