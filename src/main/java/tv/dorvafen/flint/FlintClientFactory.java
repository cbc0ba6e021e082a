/*
 * Builds the FlintServiceClient for the Flint API from FlintOptions, taking the device and
 * listener out of the options.
 */
package tv.dorvafen.flint;

import android.content.Context;
import android.os.Looper;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.client.core.Preconditions;
import tv.dorvafen.flint.api.ApiClient;
import tv.dorvafen.flint.api.ClientFactory;

class FlintClientFactory implements ClientFactory {
	FlintClientFactory() {
	}

	public FlintServiceClient buildClient(Context context, Looper looper, ApiOptions apiOptions, ConnectionCallbacks connectionCallbacks) {
		// Both checks come before the cast, so a null or non-FlintOptions argument is checked with
		// a message before the cast could fail.
		Preconditions.checkNotNullWithMessage(apiOptions, "Setting the API options is required.");
		Preconditions.checkState(apiOptions instanceof FlintOptions, "Must provide valid FlintOptions!");
		FlintOptions options = (FlintOptions) apiOptions;
		return new FlintServiceClient(context, looper, options.device, options.listener, connectionCallbacks);
	}

	@Override
	public ApiClient createClient(Context context, Looper looper, ApiOptions apiOptions, ConnectionCallbacks connectionCallbacks) {
		return buildClient(context, looper, apiOptions, connectionCallbacks);
	}

	@Override
	public int getPriority() {
		return -1;
	}
}
