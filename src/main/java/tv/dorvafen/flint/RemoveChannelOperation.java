/*
 * Asks the shared client to remove a channel, passing the optional JSON data. The FlintClient is
 * installed on the ChannelHandler only for the duration of the call, and an IOException becomes an
 * ErrorResult with code 1.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import org.json.JSONObject;

import tv.dorvafen.flint.api.ApiClient;

class RemoveChannelOperation extends BaseOperation {
    
	final FlintManager manager;
    private final FlintClient flintClient;
    private final JSONObject data;

	RemoveChannelOperation(FlintManager manager, FlintClient flintClient, JSONObject data) {
		this.manager = manager;
        this.flintClient    = flintClient;
        this.data   = data;
    }

	@Override
    protected void execute(ApiClient connection) {
        this.run(connection);
    }

    protected void run(ApiClient client) {
		// The lock guards the one session slot in ChannelHandler; without it, concurrent
		// operations could overwrite each other's client mid-request.
		synchronized (manager.lock) {
			ChannelHandler handler = manager.channelHandler;
			handler.setSession(this.flintClient);
	
			try {
	            manager.client.removeChannel(this.callback, this.data);
			} catch (IOException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				// Clearing the session means later sends with no operation running fail with
				// IOException in ChannelHandler.
				handler.setSession(null);
			}
		}
    }
    
}
