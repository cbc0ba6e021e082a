/*
 * Polls the application's status after a launch until it is running, then opens the sender channel
 * and marks the session launched. When the status has a channelBaseUrl, any open SenderSocket is
 * closed and replaced. A non-joinable session without a url counts as launched with no socket. A
 * joinable one keeps polling until a url appears.
 */
package tv.dorvafen.server.dial;

import android.text.TextUtils;

import java.net.URI;

import tv.dorvafen.server.dial.socket.SenderSocket;

class LaunchCheck extends StateCallback {
	final CastSession controller;

	LaunchCheck(CastSession owner, CastSession controller) {
		super(owner);
		this.controller = controller;
	}

	@Override
	void onCheckResult(boolean result) {
		// A failed fetch polls again after the timeout. Otherwise "running" ends polling, "stopped"
		// reports code 1, and any other state, or none, polls again.
		if (!result) {
			this.controller.mHandler.postDelayed(this.controller.launchCheckRunnable, this.controller.timeout);
		} else if ("running".equals(this.controller.status.state)) {
			if (!TextUtils.isEmpty(this.controller.status.url)) {
				if (this.controller.senderSocket != null && this.controller.senderSocket.isOpen()) {
					this.controller.senderSocket.close();
				}
				// For example, base ".../channels/app" with token "t1" gives
				// ".../channels/app/senders/t1".
				this.controller.senderSocket = new SenderSocket(this.controller, URI
						.create(this.controller.status.url + "/senders/" + this.controller.status.token));
				this.controller.senderSocket.connect();
				// Clearing released before onLaunched matters: while it is set, HeartbeatCheck
				// ignores results and StatusFetcher reports failure without parsing.
				this.controller.released = false;
				this.controller.onLaunched();
				CastSession.LOG.info("launch success");
			} else if (!this.controller.joinable) {
				if (this.controller.senderSocket != null && this.controller.senderSocket.isOpen()) {
					this.controller.senderSocket.close();
				}
				this.controller.released = false;
				this.controller.onLaunched();
				CastSession.LOG.info("launch success");
			} else {
				CastSession.LOG.warn("launch: state is running but no url");
				this.controller.mHandler.postDelayed(this.controller.launchCheckRunnable, this.controller.timeout);
			}
		} else if ("stopped".equals(this.controller.status.state)) {
			this.controller.mListener.onCommandStatus(1);
			CastSession.LOG.warn("launch time out");
		} else {
			this.controller.mHandler.postDelayed(this.controller.launchCheckRunnable, this.controller.timeout);
		}
	}
}
