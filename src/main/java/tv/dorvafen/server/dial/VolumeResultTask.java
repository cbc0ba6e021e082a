/*
 * Carries a parsed GET_VOLUME reply back to the session and, only when the reply's success flag
 * was true, reports level and muted to the listener with an empty first argument.
 */
package tv.dorvafen.server.dial;

class VolumeResultTask implements Runnable {
    final VolumeFetchTask fetchTask;
    private final boolean success;
    private final double level;
    private final boolean muted;

    VolumeResultTask(VolumeFetchTask fetchTask, boolean success, double level, boolean muted) {
        this.fetchTask = fetchTask;
        this.success = success;
        this.level = level;
        this.muted = muted;
    }

    @Override
    public void run() {
        if (this.success) {
            this.fetchTask.session.mListener.onVolumeChanged("", this.level, this.muted);
        }
    }
}
