/*
 * Receives a message string on a namespace from a given device.
 */
package tv.dorvafen.flint;

public interface MessageListener {
	void onMessage(FlintDevice device, String namespace, String message);
}
