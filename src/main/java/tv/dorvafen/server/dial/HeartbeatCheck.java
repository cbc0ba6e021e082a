/*
 * Acts on each heartbeat status fetch for a session and decides whether to keep beating, retry or
 * disconnect. A good fetch releases the session and reports error 7 when the app is stopped or its
 * name differs from Flint's application id. Otherwise the good fetch resets retryCount and
 * schedules the next beat after timeout.
 */
package tv.dorvafen.server.dial;

import tv.dorvafen.flint.Flint;

class HeartbeatCheck extends StateCallback {
	final CastSession controller;

	HeartbeatCheck(CastSession owner, CastSession controller) {
		super(owner);
		this.controller = controller;
	}

	@Override
	void onCheckResult(boolean result) {
		// A released session ignores late results, so no beat is rescheduled.
		if (this.controller.released) {
			return;
		}
		if (result) {
			if ("stopped".equals(this.controller.status.state)
					|| !Flint.FLINT_API.getApplicationId().equals(this.controller.status.name)) {
				CastSession.LOG.info("current app is not running, disconnect");
				this.controller.release();
				this.controller.reportError(7);
				return;
			}
			this.controller.retryCount = 0;
			this.controller.mHandler.removeCallbacks(this.controller.disconnectRunnable);
			this.controller.mHandler.postDelayed(this.controller.heartbeatRunnable, this.controller.timeout);
			return;
		}
		CastSession.LOG.warn("heartbeat result error: " + this.controller.retryCount);
		// Failed fetches retry at once. With retryCount from 0 to 4 the beat is reposted, so the
		// sixth failure in a row posts disconnectRunnable.
		if (this.controller.retryCount < 5) {
			this.controller.retryCount++;
			this.controller.mHandler.removeCallbacks(this.controller.disconnectRunnable);
			this.controller.mHandler.post(this.controller.heartbeatRunnable);
			return;
		}
		this.controller.retryCount = 0;
		// Removing first keeps only one disconnect queued.
		this.controller.mHandler.removeCallbacks(this.controller.disconnectRunnable);
		this.controller.mHandler.post(this.controller.disconnectRunnable);
	}
}
