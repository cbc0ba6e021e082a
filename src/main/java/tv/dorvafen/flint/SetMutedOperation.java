/*
 * Mutes or unmutes one channel through the shared client for a given FlintClient, passing the
 * timeout and optional data unchanged. As with the other operations, the session is set under the
 * manager lock, cleared in finally, and an IOException turns into an ErrorResult with code 1.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import org.json.JSONObject;

import tv.dorvafen.flint.api.ApiClient;

class SetMutedOperation extends BaseOperation {
    
	final FlintManager manager;
    private final Channel target;
    private final boolean muted;
    private final FlintClient flintClient;
    /**
     * Forwarded as is; the short FlintManager.setMuted overload passes 0 with null data.
     */
    private final long timeoutMillis;
    private final JSONObject data;

	SetMutedOperation(FlintManager manager, FlintClient flintClient, Channel target, boolean muted, long timeoutMillis, JSONObject data) {
		this.manager = manager;
        this.flintClient    = flintClient;
        this.target = target;
        this.muted  = muted;
        this.timeoutMillis  = timeoutMillis;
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
	            // The reply later reaches this operation through callback, which stores the final
	            // result.
	            manager.client.setMuted(this.callback, this.target, this.muted, this.timeoutMillis, this.data);
			} catch (IOException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				handler.setSession(null);
			}
		}
    }
    
}
