package tv.dorvafen.flint;

/**
 * Called by FlintManager when its client disconnects, if this listener is set.
 */
public interface DisconnectListener {
	
    void notifyDisconnected();
    
}
