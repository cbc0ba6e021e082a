/*
 * Callback a Session calls after its close has passed through the pipeline.
 */
package tv.dorvafen.client.client;

public interface CloseListener {
	public void onSessionClosed(Session session);
}
