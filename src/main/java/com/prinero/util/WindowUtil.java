package com.prinero.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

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

    /** Both bars transparent, the page under them. */
    public static void setupWindow(Window window) {
        setupWindow(window, true, true);
    }

    /** Shows or hides the status and navigation bars; hidden bars come back for a while on a swipe. */
    public static void setSystemUiVisible(Window window, boolean visible) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static void setFullScreen(Window window, boolean fullScreen) {
        setSystemUiVisible(window, !fullScreen);
    }

    public static void applyFullScreen(Window window) {
        setSystemUiVisible(window, false);
    }

    public static void hideSystemBars(Window window) {
        setSystemUiVisible(window, false);
    }

    public static void hideSystemUI(Window window) {
        setSystemUiVisible(window, false);
    }

    public static void showSystemBars(Window window) {
        setSystemUiVisible(window, true);
    }

    public static void showSystemUI(Window window) {
        setSystemUiVisible(window, true);
    }

    /** The page shows a navigation bar (gestures only leave none). */
    public static boolean hasNavigationBar(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0;
    }

    public static boolean hasNavBar(Activity activity) {
        return hasNavigationBar(activity);
    }
}
