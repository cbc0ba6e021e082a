package tv.dorvafen.flint.api;

import android.content.Context;
import android.os.Looper;

import tv.dorvafen.flint.ApiOptions;
import tv.dorvafen.flint.ConnectionCallbacks;

public abstract interface ClientFactory<T extends ApiClient> {
	/**
	 * Builds a T bound to the given looper, options and connection callbacks.
	 */
	public abstract T createClient(Context context, Looper looper,
			ApiOptions apiOptions, ConnectionCallbacks callbacks);

	public abstract int getPriority();
}
