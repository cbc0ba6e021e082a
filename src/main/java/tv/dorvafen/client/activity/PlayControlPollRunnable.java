/*
 * Runnable whose only job is to send an empty message 0 to the activity's delayHandler, so that
 * handler does the work.
 */
package tv.dorvafen.client.activity;

class PlayControlPollRunnable implements Runnable {
    
    final PlayControlActivity activity;

    PlayControlPollRunnable(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.delayHandler.sendEmptyMessage(0);
    }
}
