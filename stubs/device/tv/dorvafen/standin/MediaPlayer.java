package tv.dorvafen.standin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in receiver app's media player, on the media namespace: requests carry a "type" and
 * a "requestId"; each is answered with the player's status (type MEDIA_STATUS, same requestId),
 * or with an error for a type it does not know.
 */
public class MediaPlayer implements Receiver.NamespaceHandler {
    public static final String NAMESPACE = "urn:flint:tv.dorvafen.player.media";
    private final Receiver receiver;

    MediaPlayer(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public synchronized String handle(String data) throws JSONException {
        JSONObject request = new JSONObject(data);
        String type = request.optString("type");
        if (type.equals("SET_VOLUME")) {
            JSONObject volume = request.getJSONObject("volume");
            if (volume.has("level")) {
                receiver.volume = volume.getDouble("level");
            }
            if (volume.has("muted")) {
                receiver.muted = volume.getBoolean("muted");
            }
        } else if (!type.equals("GET_STATUS")) {
            return new JSONObject().put("type", "ERROR").put("requestId", request.opt("requestId"))
                    .put("error", "unknown request " + type).toString();
        }
        return new JSONObject().put("type", "MEDIA_STATUS").put("requestId", request.opt("requestId"))
                .put("status", status()).toString();
    }

    synchronized JSONObject status() throws JSONException {
        return new JSONObject().put("volume", new JSONObject().put("level", receiver.volume).put("muted", receiver.muted));
    }
}
