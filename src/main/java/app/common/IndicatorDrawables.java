/*
 * Loads five indicator drawables in a fixed order (left, left-near, plain, right-near, right, as
 * the resource names read), so callers pick an image by its array index.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prinero.auvilink.mirelia.R;

import androidx.core.content.ContextCompat;

public abstract class IndicatorDrawables {
    public static Drawable[] loadDrawables(Context context) {
        // Fixed length 5; indexes outside 0 to 4 throw.
        Drawable[] ellipses = new Drawable[5];
        ellipses[0] = ContextCompat.getDrawable(context, R.drawable.ellipsis_left);
        ellipses[1] = ContextCompat.getDrawable(context, R.drawable.ellipsis_left_near);
        ellipses[2] = ContextCompat.getDrawable(context, R.drawable.ellipsis);
        ellipses[3] = ContextCompat.getDrawable(context, R.drawable.ellipsis_right_near);
        ellipses[4] = ContextCompat.getDrawable(context, R.drawable.ellipsis_right);
        return ellipses;
    }
}
