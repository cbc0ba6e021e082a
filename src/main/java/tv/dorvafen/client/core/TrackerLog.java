/*
 * Wraps android.util.Log under a single tag, one method per level from verbose to error, with
 * logException also attaching the throwable's stack trace.
 */
package tv.dorvafen.client.core;

import android.util.Log;

/**
 * The SDK's logger: a fixed tag and printf-style messages (format arguments are optional).
 */
public class TrackerLog {
    private final String tag;

    public TrackerLog(String tag) {
        this.tag = tag;
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is logged as it is, so a literal "%" cannot break it; with
        // arguments, "%d of %d" with 3 and 5 gives "3 of 5".
        return args.length == 0 ? message : String.format(message, args);
    }

    public void log(String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public void debug(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void warn(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void logException(Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }
}
