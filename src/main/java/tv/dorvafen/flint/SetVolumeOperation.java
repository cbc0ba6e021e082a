/*
 * Sends a volume request that carries only JSON data through the shared client for one
 * FlintClient. It installs the session under the manager lock, clears it in finally, and maps
 * IOException to an ErrorResult with code 1.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import org.json.JSONObject;

import tv.dorvafen.flint.api.ApiClient;

class SetVolumeOperation extends BaseOperation {
    
	final FlintManager manager;
    private final FlintClient flintClient;
    private final JSONObject data;

	SetVolumeOperation(FlintManager manager, FlintClient flintClient, JSONObject data) {
		this.manager = manager;
        this.flintClient    = flintClient;
        this.data   = data;
    }

	@Override
    protected void execute(ApiClient connection) {
        this.run(connection);
    }

    protected void run(ApiClient client) {
		synchronized (manager.lock) {
			ChannelHandler handler = manager.channelHandler;
			handler.setSession(this.flintClient);
	
			try {
	            manager.client.setVolume(this.callback, this.data);
			} catch (IOException e) {
				// The return still runs the finally block, so the session is cleared before the
				// error result is seen.
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				handler.setSession(null);
			}
		}
    }
    
}
