/*
 * Runs on the session handler with a DELETE response code. Only 200 reports status 0 and releases
 * the session; any other code, including -1, reports status 1.
 */
package tv.dorvafen.server.dial;

class DeleteResponseHandler implements Runnable {
	final DeleteRequest request;
	private final int responseCode;

	DeleteResponseHandler(DeleteRequest request, int responseCode) {
		this.request = request;
		this.responseCode = responseCode;
	}

	@Override
	public void run() {
		if (this.responseCode == 200) {
			this.request.controller.mListener.onCommandStatus(0);
			this.request.controller.release();
		} else {
			this.request.controller.mListener.onCommandStatus(1);
		}
	}
}
