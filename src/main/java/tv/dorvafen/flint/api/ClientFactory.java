/*
 * Builds an ApiClient from a context, looper, options and connection callbacks, and reports an
 * integer priority for the factory.
 */
package tv.dorvafen.flint.api;

import android.content.Context;
import android.os.Looper;

import tv.dorvafen.flint.ApiOptions;
import tv.dorvafen.flint.ConnectionCallbacks;

public interface ClientFactory<T extends ApiClient> {
	T createClient(Context context, Looper looper,
			ApiOptions apiOptions, ConnectionCallbacks callbacks);

	int getPriority();
}
