/*
 * Checks the device and listener for null when constructed; build copies both into a new
 * FlintOptions.
 */
package tv.dorvafen.flint;

import tv.dorvafen.client.core.Preconditions;

public final class FlintOptionsBuilder {
    FlintDevice device;
    FlintListener listener;

    FlintOptionsBuilder(FlintDevice flintDevice, FlintListener flintListener) {
        // Checked here rather than in build, so a bad argument fails where the builder is created.
        Preconditions.checkNotNullWithMessage(flintDevice, "FlintDevice parameter cannot be null");
        Preconditions.checkNotNullWithMessage(flintListener, "FlintListener parameter cannot be null");
        this.device = flintDevice;
        this.listener = flintListener;
    }

    public FlintOptions build() {
        return new FlintOptions(this);
    }
}
