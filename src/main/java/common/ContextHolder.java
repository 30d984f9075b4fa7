package common;

import android.content.Context;

/**
 * The application context, for code that runs without one handed in.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static Context get() {
        return context;
    }
}
