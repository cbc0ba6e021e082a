package tv.dorvafen.flint;

/**
 * All methods have empty defaults, so subclasses override only the events they need.
 */
public abstract class FlintListener {
	public void onErrorCode(int error) { }

	public void onConnected() { }
	
	public void onDisconnected() { }
}
