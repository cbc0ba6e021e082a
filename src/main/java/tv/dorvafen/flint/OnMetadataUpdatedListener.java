package tv.dorvafen.flint;

/**
 * Called by FlintManager when the media title changes, if this listener is set.
 */
public interface OnMetadataUpdatedListener {
	
    void onMetadataUpdated();
    
}
