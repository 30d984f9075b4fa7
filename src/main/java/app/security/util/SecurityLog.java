/*
 * Static logging helpers that write to Android's Log under a shared tag prefix. info and the two
 * error methods emit entries, while debug writes nothing.
 */
package app.security.util;

import android.util.Log;

public abstract class SecurityLog {
    /**
     * Prefixes every tag so that all these entries share one recognizable start in logcat.
     */
    private static String tagPrefix (String tag) {
        return "SecurityComp10300301: " + tag;
    }

    public static void debug(String tag, String msg) {
        // Debug output is switched off.
    }

    public static void info(String tag, String msg) {
        Log.i(tagPrefix(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tagPrefix(tag), msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(tagPrefix(tag), msg, t);
    }
}
