/*
 * Carries a parsed SET_VOLUME or SET_MUTED reply back to the session; only a true success flag
 * reaches the listener, with an empty first argument.
 */
package tv.dorvafen.server.dial;

class VolumeSetResultTask implements Runnable {
    final VolumeSetTask owner;
    private final boolean success;
    private final double level;
    private final boolean muted;

    VolumeSetResultTask(VolumeSetTask owner, boolean success, double volume, boolean muted) {
        this.owner = owner;
        this.success = success;
        this.level = volume;
        this.muted = muted;
    }

    @Override
    public void run() {
        if (this.success) {
            this.owner.session.mListener.onVolumeChanged("", this.level, this.muted);
        }
    }
}
