/*
 * Converts dp to pixels and reads screen and status bar sizes from the context's resources.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 像素单位相关工具
 */
public abstract class DisplayUtil {

    /**
     * The 0.5 is added but the float is never truncated, so 10 dp at density 2.0 returns 20.5, not
     * 20.
     */
    public static float dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density + 0.5f;
    }

    /** The height of the status bar in pixels, 0 where the system names none. */
    public static float getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        // widthPixels and heightPixels follow the current orientation, so the two swap when the
        // screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
