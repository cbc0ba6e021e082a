/*
 * Sets one channel's volume level through the shared client for a given FlintClient. The session
 * is set on the shared ChannelHandler under the manager lock, cleared in finally, and a send
 * failure is stored as an ErrorResult with code 1.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import org.json.JSONObject;

import tv.dorvafen.flint.api.ApiClient;

class SetVolumeLevelOperation extends BaseOperation {
    
	final FlintManager manager;
	/**
	 * Identifies the channel whose level is changed, and is passed to the client unchanged with
	 * level and data.
	 */
	private final long channelId;
	private final int level;
	private final JSONObject data;
	private final FlintClient flintClient;

	SetVolumeLevelOperation(FlintManager manager, FlintClient flintClient, long channelId, int level, JSONObject data) {
		this.manager = manager;
        this.flintClient    = flintClient;
        this.channelId = channelId;
        this.level  = level;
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
	            manager.client.setVolumeLevel(this.callback, this.channelId, this.level, this.data);
			} catch (IOException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				// Runs on both the normal and the error path, leaving the handler with no session.
				handler.setSession(null);
			}
		}
    }
    
}
