/*
 * Asks the manager's shared client for status on behalf of one FlintClient. Under the manager lock
 * it points the shared ChannelHandler at that client and sends the request with this operation's
 * callback. If sending throws IOException, it stores an ErrorResult with code 1.
 */
package tv.dorvafen.flint;

import java.io.IOException;

import tv.dorvafen.flint.api.ApiClient;

class GetStatusOperation extends BaseOperation {
    
	final FlintManager manager;
    private final FlintClient flintClient;

    GetStatusOperation(FlintManager manager, FlintClient flintClient) {
		this.manager = manager;
        this.flintClient    = flintClient;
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
	            manager.client.getStatus(this.callback);
			} catch (IOException e) {
				this.storeResult(this.createErrorResult(new Status(1)));
				return;
			} finally {
				// Runs after the early return as well, so the handler drops the session before the
				// lock is released.
				handler.setSession(null);
			}
		}
    }
    
}
