package com.prinero.util;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Window set-up of full-screen pages.
 */
public final class WindowUtil {
    private WindowUtil() {
    }

    /** Lays the page out under the system bars, making the chosen bars transparent. */
    public static void setupWindow(Window window, boolean transparentStatusBar, boolean transparentNavigationBar) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (transparentStatusBar) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (transparentNavigationBar) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
