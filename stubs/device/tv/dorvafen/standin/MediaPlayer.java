package tv.dorvafen.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in receiver app's media player, on the media namespace. Requests carry a "type" and
 * a "requestId" and are answered with the player's status (MEDIA_STATUS, same requestId), or an
 * ERROR for a type it does not know or a media URL it cannot fetch. LOAD fetches the URL over
 * HTTP; the media then lasts one millisecond per byte fetched (pictures: no end), on the real
 * clock. PLAY, PAUSE, SEEK, STOP and SET_VOLUME change the state; at the end the player goes idle
 * with reason 1 (finished) and tells every sender.
 * Player states: 1 idle, 2 playing, 3 paused, 4 buffering. Idle reasons: 1 finished,
 * 2 cancelled (STOP), 4 error.
 */
public class MediaPlayer implements Receiver.NamespaceHandler {
    public static final String NAMESPACE = "urn:flint:tv.dorvafen.player.media";
    private final Receiver receiver;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in player clock");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> end;
    public int playerState = 1;
    public int idleReason;
    public String url;
    public String title;
    public long duration;
    private long basePosition;
    private long startedAt;

    MediaPlayer(Receiver receiver) {
        this.receiver = receiver;
    }

    public synchronized long position() {
        long position = basePosition;
        if (playerState == 2) {
            position += System.currentTimeMillis() - startedAt;
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public synchronized String handle(String data) throws JSONException {
        JSONObject request = new JSONObject(data);
        String type = request.optString("type");
        Object requestId = request.opt("requestId");
        switch (type) {
            case "LOAD":
                JSONObject media = request.getJSONObject("media");
                playerState = 4;
                try {
                    long length = fetch(media.getString("url"));
                    url = media.getString("url");
                    title = media.optString("title", null);
                    boolean picture = media.optString("contentType").startsWith("image/");
                    duration = picture ? 0 : length;
                    idleReason = 0;
                    basePosition = 0;
                    start();
                } catch (IOException e) {
                    playerState = 1;
                    idleReason = 4;
                    return error(requestId, "cannot fetch the media: " + e.getMessage());
                }
                break;
            case "PLAY":
                if (playerState == 3 || playerState == 1 && url != null) {
                    if (playerState == 1) {
                        basePosition = 0;
                    }
                    start();
                }
                break;
            case "PAUSE":
                if (playerState == 2) {
                    basePosition = position();
                    playerState = 3;
                    cancelEnd();
                }
                break;
            case "SEEK":
                basePosition = Math.max(0, request.getLong("position"));
                if (playerState == 2) {
                    start();
                }
                break;
            case "STOP":
                cancelEnd();
                basePosition = 0;
                playerState = 1;
                idleReason = 2;
                break;
            case "SET_VOLUME":
                JSONObject volume = request.getJSONObject("volume");
                if (volume.has("level")) {
                    receiver.volume = volume.getDouble("level");
                }
                if (volume.has("muted")) {
                    receiver.muted = volume.getBoolean("muted");
                }
                break;
            case "GET_STATUS":
                break;
            default:
                return error(requestId, "unknown request " + type);
        }
        return new JSONObject().put("type", "MEDIA_STATUS").put("requestId", requestId).put("status", status()).toString();
    }

    private static String error(Object requestId, String message) throws JSONException {
        return new JSONObject().put("type", "ERROR").put("requestId", requestId).put("error", message).toString();
    }

    /** Reads the whole media; its length in bytes. */
    private static long fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            long length = 0;
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) != -1) {
                length += n;
            }
            return length;
        } finally {
            connection.disconnect();
        }
    }

    private void start() {
        playerState = 2;
        startedAt = System.currentTimeMillis();
        cancelEnd();
        if (duration > 0) {
            end = clock.schedule(this::finish, Math.max(0, duration - basePosition), TimeUnit.MILLISECONDS);
        }
    }

    private void cancelEnd() {
        if (end != null) {
            end.cancel(false);
            end = null;
        }
    }

    private void finish() {
        String status;
        synchronized (this) {
            if (playerState != 2 || position() < duration) {
                return;
            }
            playerState = 1;
            idleReason = 1;
            basePosition = duration;
            try {
                status = new JSONObject().put("type", "MEDIA_STATUS").put("status", status()).toString();
            } catch (JSONException e) {
                return;
            }
        }
        try {
            receiver.broadcast(NAMESPACE, status);
        } catch (JSONException e) {
            // cannot happen: the status is a JSON text
        }
    }

    synchronized JSONObject status() throws JSONException {
        return new JSONObject().put("playerState", playerState).put("idleReason", idleReason)
                .put("position", position()).put("duration", duration).put("title", title)
                .put("volume", new JSONObject().put("level", receiver.volume).put("muted", receiver.muted));
    }
}
