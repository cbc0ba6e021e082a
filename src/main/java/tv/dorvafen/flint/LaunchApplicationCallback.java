/*
 * Pending result for launching an application: execute hands the id and this object, as callback,
 * to the service client, and an IllegalStateException ends it with status code 2001.
 */
package tv.dorvafen.flint;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.flint.api.ApiClient;

class LaunchApplicationCallback extends ApplicationResultBase {
	final FlintApiImpl owner;
    private final String applicationId;

    LaunchApplicationCallback(FlintApiImpl owner, String applicationId) {
        this.owner = owner;
        this.applicationId = applicationId;
    }

    @Override
    protected void execute(ApiClient client) {
        doLaunch((FlintServiceClient) client);
    }

    protected void doLaunch(FlintServiceClient client) {
        try {
            client.launchApplication(applicationId, false, true, this);
        } catch (IllegalStateException e) {
            finishWithError(2001);
        }
    }
}
