package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 像素单位相关工具
 */
public abstract class DisplayUtil {

    public static float dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The 0.5 bias makes an int cast round to nearest: 10 dp at density 2.75 gives 28.0.
        return dp * metrics.density + 0.5f;
    }

}
