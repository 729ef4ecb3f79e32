/*
 * Writes to the Android log at debug or info level, building each message from its parts.
 */
package flow.frame.utils;

import android.util.Log;

/**
 * The library's log: each message is its parts joined.
 */
public final class AdLog {

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // append adds no separator and writes null as "null", so the parts ("id=", 5) give
            // "id=5".
            message.append(part);
        }
        return message.toString();
    }
}
