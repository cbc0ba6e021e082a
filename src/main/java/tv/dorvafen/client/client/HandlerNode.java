/*
 * Top of the chain: incoming errors, messages and closes go to the SessionHandler, while writes
 * start here and move on toward the socket.
 */
package tv.dorvafen.client.client;

class HandlerNode extends ChainNode {
	SessionHandler handler = null;

	public HandlerNode(SessionHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void handleError(Exception e, Session session) {
		handler.onError(e, session);
	}

	@Override
	public void handleMessage(Object msg, Session session) {
		handler.onMessage(msg, session);
	}

	@Override
	public void handleClosed(Session session) {
		handler.onClosed(session);
	}

	@Override
	public void handleWrite(Object msg, Session session) {
		getNext().handleWrite(msg, session);
	}

}
