/*
 * Collects API options and connection callbacks; build hands them, with the context and its main
 * looper, to FlintClientImpl.
 */
package tv.dorvafen.flint;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.dorvafen.client.common.api.FlintClientImpl;
import tv.dorvafen.flint.api.ClientHolder;

public final class FlintClientBuilder {
	/**
	 * Keyed by API holder, so adding the same holder again replaces its options.
	 */
	private final Map<ClientHolder, ApiOptions> apiOptions;
	private Looper looper;
	private final Context mContext;
	/**
	 * A HashSet: the same callback added twice is kept once, and iteration order is unspecified.
	 */
	private final Set<ConnectionCallbacks> connectionCallbacks;

	public FlintClientBuilder(Context context) {
		this.apiOptions = new HashMap();
		this.connectionCallbacks = new HashSet();
		this.mContext = context;
		this.looper = this.mContext.getMainLooper();
	}

	public FlintClientBuilder addApi(ClientHolder api, ApiOptions options) {
		this.apiOptions.put(api, options);
		return this;
	}

	public FlintClientBuilder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
		this.connectionCallbacks.add(connectionCallbacks);
		return this;
	}

	public FlintClient build() {
		return new FlintClientImpl(this.mContext, this.looper, this.apiOptions, this.connectionCallbacks);
	}
}
