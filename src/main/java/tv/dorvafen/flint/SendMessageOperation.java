/*
 * Sends optional JSON data through the shared client for one FlintClient, holding the manager lock
 * while the ChannelHandler session points at that client. A send failure is stored as an
 * ErrorResult with code 1.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import org.json.JSONObject;

import tv.dorvafen.flint.api.ApiClient;

class SendMessageOperation extends BaseOperation {
    
	final FlintManager manager;
	private final JSONObject data;
	private final FlintClient flintClient;

	SendMessageOperation(FlintManager manager, FlintClient flintClient, JSONObject data) {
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
			// Must come before the call, because anything the client sends goes through
			// ChannelHandler, which throws IOException while no session is set.
			handler.setSession(this.flintClient);
	
			try {
	            manager.client.sendMessage(this.callback, this.data);
			} catch (IOException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				handler.setSession(null);
			}
		}
    }
    
}
