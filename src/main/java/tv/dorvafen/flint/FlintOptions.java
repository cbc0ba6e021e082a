/*
 * Options for the Flint API, built through FlintOptionsBuilder; FlintClientFactory reads the
 * package-private device and listener.
 */
package tv.dorvafen.flint;

public final class FlintOptions implements ApiOptions {
	final FlintDevice device;
	final FlintListener listener;

	FlintOptions(FlintOptionsBuilder builder) {
		this.device = builder.device;
		this.listener = builder.listener;
	}

	public static FlintOptionsBuilder builder(FlintDevice flintDevice, FlintListener flintListener) {
		return new FlintOptionsBuilder(flintDevice, flintListener);
	}
}
