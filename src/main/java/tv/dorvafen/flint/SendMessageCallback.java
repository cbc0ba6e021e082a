package tv.dorvafen.flint;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.flint.api.ApiClient;

/**
 * Pending Status for a message sent on a namespace. It passes itself to the service client as
 * the completion callback.
 */
class SendMessageCallback extends StatusResultBase {
	final FlintApiImpl owner;
    private final String namespace;
    private final String message;

    SendMessageCallback(FlintApiImpl owner, String namespace, String message) {
        this.owner = owner;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    protected void execute(ApiClient client) {
        // Throws ClassCastException if the client is not a FlintServiceClient.
        doSend((FlintServiceClient) client);
    }

    /**
     * Both IllegalArgumentException and IllegalStateException become a failed Status with code
     * 2001 instead of propagating.
     */
    protected void doSend(FlintServiceClient client) {
        try {
            client.sendMessage(this.namespace, this.message, this);
        } catch (IllegalArgumentException e) {
            finishWithError(2001);
        } catch (IllegalStateException e) {
            finishWithError(2001);
        }
    }
}
