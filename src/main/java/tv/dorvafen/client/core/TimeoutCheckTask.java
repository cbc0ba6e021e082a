package tv.dorvafen.client.core;

import android.os.SystemClock;

class TimeoutCheckTask implements Runnable {

	final TrackerHub hub;

	TimeoutCheckTask(TrackerHub hub) {
		this.hub = hub;
	}

	@Override
	public void run() {
		hub.checkScheduled = false;
		final long nowMillis = SystemClock.elapsedRealtime();
		// Each tracker whose request is older than its timeout is completed with error code 3.
		hub.connectTracker.checkTimeout(nowMillis, 3);
		hub.launchTracker.checkTimeout(nowMillis, 3);
		hub.stopTracker.checkTimeout(nowMillis, 3);
		hub.volumeTracker.checkTimeout(nowMillis, 3);
		hub.statusTracker.checkTimeout(nowMillis, 3);
		hub.settingsTracker.checkTimeout(nowMillis, 3);
		hub.infoTracker.checkTimeout(nowMillis, 3);
		hub.pingTracker.checkTimeout(nowMillis, 3);
		boolean hasPending = false;
		// Every tracker counts toward the pending state, so no request is left without a check.
		// They share one static lock, so the result is read as a single snapshot.
		synchronized (RequestTracker.LOCK) {
			if (hub.connectTracker.hasPending() || hub.launchTracker.hasPending()
					|| hub.stopTracker.hasPending() || hub.volumeTracker.hasPending()
					|| hub.statusTracker.hasPending()
					|| hub.settingsTracker.hasPending() || hub.infoTracker.hasPending()
					|| hub.pingTracker.hasPending()) {
				hasPending = true;
			}
		}
		hub.updatePending(hasPending);
	}

}
