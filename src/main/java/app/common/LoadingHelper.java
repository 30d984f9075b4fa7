package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input helpers of the screens with text fields.
 */
public final class LoadingHelper {
    private LoadingHelper() {
    }

    /** Hides the soft keyboard of the view that has the focus. */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Before a request is sent: the keyboard goes away. */
    public static void show(Activity activity) {
        hideSoftInput(activity);
    }

    public static void clearLoading(Activity activity) {
        hideSoftInput(activity);
    }
}
