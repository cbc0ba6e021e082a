/*
 * Callback for the commands and errors that a CastClient receives over its connection.
 */
package tv.dorvafen.client.client;

import org.json.JSONObject;

public interface CastListener {
	public abstract void onCommand(String command, JSONObject data);
	public abstract void onError(Exception e);
}
