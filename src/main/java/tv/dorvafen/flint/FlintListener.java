/*
 * Device event callbacks with empty defaults, so subclasses override only what they need.
 */
package tv.dorvafen.flint;

public abstract class FlintListener {
	public void onApplicationDisconnected(int error) { }

	public void onApplicationStatusChanged() { }
	
	public void onVolumeChanged() { }
}
