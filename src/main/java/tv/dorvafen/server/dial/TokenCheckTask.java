/*
 * Continues with onTokenReady when the status token is non-empty; an empty token reports command
 * status 0 instead.
 */
package tv.dorvafen.server.dial;

class TokenCheckTask implements Runnable {
	final ControllerHost owner;

	TokenCheckTask(ControllerHost owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.controller.status.token.length() > 0) {
			this.owner.controller.onTokenReady();
		} else {
			this.owner.controller.mListener.onCommandStatus(0);
		}
	}
}
