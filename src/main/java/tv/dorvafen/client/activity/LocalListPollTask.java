/*
 * Timer task that posts empty message 1 to LocalListActivity's handler on each run, moving the
 * work off the timer thread; nothing is sent while mHandler is null.
 */
package tv.dorvafen.client.activity;

import java.util.TimerTask;

class LocalListPollTask extends TimerTask {
    final LocalListActivity activity;

    LocalListPollTask(LocalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mHandler != null) {
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
