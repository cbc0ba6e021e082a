package tv.dorvafen.flint;

/**
 * Called by FlintManager when its client reconnects, if this listener is set.
 */
public interface ReconnectListener {
	
    void notifyReconnected();
    
}
