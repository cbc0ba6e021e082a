/*
 * Carries a message out of CodecFilter.decode, which passes result up only when it is non-null.
 */
package tv.dorvafen.client.client;

public class DecodeResult {
	public Object result = null;
}
