/*
 * Listener told the total duration and current offset when the position changes.
 */
package tv.dorvafen.settings.utils;

public interface PositionListener {
    void onPositionChanged(int totalDuration, int currentOffset);
}
