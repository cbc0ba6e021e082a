package tv.dorvafen.flint;

/**
 * Called by FlintManager when the receiver reports a media status, if this listener is set.
 */
public interface OnStatusUpdatedListener {
	
    void onStatusUpdated();
    
}
