/*
 * Sets a numeric volume through the shared client for one FlintClient. FlintManager has already
 * rejected infinite and NaN values before building this operation. Under the manager lock the
 * session is installed, the request is sent, and the session is cleared in finally.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import org.json.JSONObject;

import tv.dorvafen.flint.api.ApiClient;

class SetVolumeOperationWithLevel extends BaseOperation {
    
	final FlintManager manager;
    private final FlintClient flintClient;
    private final double volume;
    private final JSONObject data;

	SetVolumeOperationWithLevel(FlintManager manager, FlintClient flintClient, double volume, JSONObject data) {
		this.manager = manager;
        this.flintClient    = flintClient;
        this.volume = volume;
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
	            manager.client.setVolume(this.callback, this.volume, this.data);
			} catch (IllegalStateException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} catch (IllegalArgumentException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} catch (IOException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				// Clears the session whichever branch ran, including the error returns above.
				handler.setSession(null);
			}
		}
    }
    
}
