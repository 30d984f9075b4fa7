/*
 * Writes Android debug and error log lines tagged with the calling class, method and source line,
 * each kind gated by its own static switch that starts off. d and e find their caller through
 * CallerUtil's fixed stack depth, so they only tag correctly when called directly from the code
 * being logged.
 */
package app.log2;

import android.text.TextUtils;
import android.util.Log;

public abstract class Logger {

    public static String tag = "";
    public static boolean debugEnabled = false;
    public static boolean errorEnabled = false;

    public static void d(String msg) {
        if (!debugEnabled) {
            return;
        }
        StackTraceElement emt = CallerUtil.caller();
        String tag = formatTag(emt);
        Log.d(tag, msg);
    }

    public static void e(String msg, Throwable e) {
        if (!errorEnabled) {
            return;
        }
        StackTraceElement emt = CallerUtil.caller();
        String tag = formatTag(emt);
        Log.e(tag, msg, e);
    }

    private static String formatTag(StackTraceElement emt) {
        String klass = emt.getClassName();
        int dot = klass.lastIndexOf(".");
        klass = klass.substring(dot + 1);
        String log = String.format("%s.%s(L:%d)", klass, emt.getMethodName(), emt.getLineNumber());
        if (!TextUtils.isEmpty(tag)) {
            log = tag + ":" + log;
        }
        return log;
    }
}
