package tv.dorvafen.flint;

import tv.dorvafen.client.core.TrackerHub;

/**
 * Passes TrackerHub connection events on to the owning FlintManager.
 */
class ClientCallbacks extends TrackerHub {
    
	final FlintManager manager;

    ClientCallbacks(FlintManager manager) {
        this.manager = manager;
    }

    @Override
    protected void notifyDisconnected() {
        manager.notifyDisconnected();
    }

    @Override
    protected void notifyReconnected() {
        manager.notifyReconnected();
    }
    
}
