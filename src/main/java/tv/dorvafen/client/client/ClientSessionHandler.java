/*
 * Receives decoded session events for a CastClient, logs each one and passes them to the client's
 * listener.
 */
package tv.dorvafen.client.client;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ClientSessionHandler extends SessionHandler {
	final CastClient client;
	
	ClientSessionHandler(CastClient client) {
		this.client = client;
	}

	@Override
	public void onError(Exception e, Session session) {
		Log.d(CastClient.TAG, "Exception happend!" , e);
		if (client.listener != null)
			client.listener.onError(e);
	}

	@Override
	public void onMessage(Object msg, Session session) {
		Log.d(CastClient.TAG, "message received:" + msg);
		// With no listener, messages are only logged and never parsed.
		if (client.listener != null) {
			if(msg instanceof Packet) {
				Packet pack = (Packet) msg;
				try {
					// A packet whose text is JSON with a command field starting with "~" reaches
					// onCommand with the prefix removed and the whole JSON as data:
					// {"command":"~play"} gives onCommand("play", json). Text that is not JSON, or
					// JSON without a command field, throws JSONException and is only logged.
					JSONObject json = new JSONObject(pack.getMessage());
					String text = json.get("command").toString();
					if(CastClient.isCommand(text)) {
						client.listener.onCommand(CastClient.stripPrefix(text), json);
					}
				} catch (JSONException e) {
					Log.e(CastClient.TAG, pack.getMessage() + " is not a JSON expression");
				}
			}
		}
	}

	@Override
	public void onClosed(Session session) {
		Log.d(CastClient.TAG, "Test session closed!" + session);
	}

}
