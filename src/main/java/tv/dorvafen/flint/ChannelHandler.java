package tv.dorvafen.flint;

import java.io.IOException;

import tv.dorvafen.client.core.RequestSender;

class ChannelHandler implements RequestSender {
    
	final FlintManager manager;
    private long requestId;
    private FlintClient flintClient;

    ChannelHandler(FlintManager manager) {
        this.manager = manager;
        this.requestId = 0L;
    }

    @Override
    public void send(String namespace, String message, long requestId, String data) throws IOException {
        // A session is set only while an operation's run holds the manager lock. A send at any
        // other time throws, and the operations turn that into status code 1.
        if(this.flintClient == null) {
            throw new IOException("No FlintManager available");
        } else {
            // The callback only acts on failures, reporting them back against this requestId. The
            // message comes second (TrackerHub passes data as null).
            Flint.FLINT_API.sendMessage(this.flintClient, namespace, message).setResultCallback(new SetStatusCallback(this, requestId));
        }
    }

    public void setSession(FlintClient flintClient) {
        this.flintClient = flintClient;
    }

    @Override
    public long nextRequestId() {
        // Pre-increment: the first id handed out is 1, never 0.
        return ++this.requestId;
    }
    
}
