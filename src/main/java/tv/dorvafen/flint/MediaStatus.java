package tv.dorvafen.flint;

import org.json.JSONObject;

/**
 * The media player's status as the receiver reports it: player state (1 idle, 2 playing,
 * 3 paused, 4 buffering), idle reason (1 finished, 2 cancelled, 3 interrupted, 4 error), position
 * and duration in milliseconds, title and volume (0 to 1).
 */
public class MediaStatus {
    private final JSONObject status;

    MediaStatus(JSONObject status) {
        this.status = status != null ? status : new JSONObject();
    }

    public int getPlayerState() {
        return status.optInt("playerState", 1);
    }

    public int getIdleReason() {
        return status.optInt("idleReason", 0);
    }

    /** While playing, the reported position plus the time since the report, up to the duration. */
    public long getPosition() {
        long position = status.optLong("position", 0);
        if (getPlayerState() == 2) {
            position += android.os.SystemClock.elapsedRealtime() - status.optLong("receivedAt", android.os.SystemClock.elapsedRealtime());
            position = Math.min(position, getDuration());
        }
        return position;
    }

    public long getDuration() {
        return status.optLong("duration", 0);
    }

    public String getTitle() {
        return status.optString("title", null);
    }

    public double getVolume() {
        JSONObject volume = status.optJSONObject("volume");
        return volume != null ? volume.optDouble("level", 0) : 0;
    }
}
