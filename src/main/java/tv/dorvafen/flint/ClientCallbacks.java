package tv.dorvafen.flint;

import tv.dorvafen.client.core.TrackerHub;

/**
 * Passes TrackerHub status and metadata updates on to the owning FlintManager.
 */
class ClientCallbacks extends TrackerHub {
    
	final FlintManager manager;

    ClientCallbacks(FlintManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onStatusUpdated() {
        manager.onStatusUpdated();
    }

    @Override
    protected void onMetadataUpdated() {
        manager.onMetadataUpdated();
    }
    
}
