package tv.dorvafen.flint;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.flint.api.ApiClient;

/**
 * Pending Status for joining a session. It passes itself to the service client as the completion
 * callback.
 */
class JoinApplicationCallback extends StatusResultBase {
	final FlintApiImpl owner;
    private final String applicationId;
    private final String sessionId;

    JoinApplicationCallback(FlintApiImpl owner, String applicationId, String sessionId) {
        this.owner = owner;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
    }

    @Override
    protected void execute(ApiClient client) {
        // Throws ClassCastException if the client is not a FlintServiceClient.
        doJoin((FlintServiceClient) client);
    }

    /**
     * Both IllegalArgumentException and IllegalStateException become a failed Status with code
     * 2001 instead of propagating.
     */
    protected void doJoin(FlintServiceClient client) {
        try {
            client.joinApplication(this.applicationId, this.sessionId, this);
        } catch (IllegalArgumentException e) {
            finishWithError(2001);
        } catch (IllegalStateException e2) {
            finishWithError(2001);
        }
    }
}
