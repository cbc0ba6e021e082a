/*
 * Watches the outcome of one low-level message send and, on failure, reports the code to the
 * manager's client against the request id it was sent with.
 */
package tv.dorvafen.flint;

final class SetStatusCallback implements ResultCallback {
    
	final ChannelHandler channelHandler;
    private final long requestId;

    SetStatusCallback(ChannelHandler channelHandler, long requestId) {
        this.channelHandler = channelHandler;
        this.requestId = requestId;
    }

    @Override
    public void onResult(Result result) {
        // Assumes the delivered result is a Status; any other Result type throws
        // ClassCastException.
        this.handleStatus((Status)result);
    }

    public void handleStatus(Status result) {
        // Codes at or below zero count as success, so only codes above zero are reported.
        if(!result.isSuccess()) {
            this.channelHandler.manager.client.reportError(this.requestId, result.getStatusCode());
        }
    }
    
}
