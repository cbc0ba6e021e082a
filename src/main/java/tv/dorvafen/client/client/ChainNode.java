/*
 * One link in a doubly linked chain of nodes. Pipeline points previous toward the session handler,
 * which receives incoming data, and next toward the socket, where outgoing writes go.
 */
package tv.dorvafen.client.client;

abstract class ChainNode {
	private ChainNode previous;
	private ChainNode next;

	public void setPrevious(ChainNode previous) {
		this.previous = previous;
	}

	public void setNext(ChainNode next) {
		this.next = next;
	}

	public ChainNode getPrevious() {
		return previous;
	}

	public ChainNode getNext() {
		return next;
	}

	public abstract void handleError(Exception e, Session session);

	public abstract void handleMessage(Object msg, Session session);

	public abstract void handleClosed(Session session);

	public abstract void handleWrite(Object msg, Session session);
}
