/*
 * Endpoint to which a pipeline's handler node delivers errors, decoded messages and closes.
 */
package tv.dorvafen.client.client;

abstract class SessionHandler {
	public abstract void onError(Exception e, Session session);

	public abstract void onMessage(Object msg, Session session);

	public abstract void onClosed(Session session);
}
