/*
 * Pending result for leaving the application; an IllegalStateException from the service client
 * ends it with a bare Status of code 2001, via StatusResultBase.
 */
package tv.dorvafen.flint;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.flint.api.ApiClient;

class LeaveApplicationCallback extends StatusResultBase {
	final FlintApiImpl owner;

    LeaveApplicationCallback(FlintApiImpl owner) {
        this.owner = owner;
    }

    @Override
    protected void execute(ApiClient client) {
        doLeave((FlintServiceClient) client);
    }

    protected void doLeave(FlintServiceClient client) {
        try {
            client.leaveApplication(this);
        } catch (IllegalStateException e) {
            finishWithError(2001);
        }
    }
}
