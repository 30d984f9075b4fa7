/*
 * Shows centred toasts through one static Toast slot. obtainToast reuses the toast already in the
 * slot by updating its text and duration, while showToast puts a new toast in the slot each time;
 * every show method ends in showToast, and all but showShortWithCancel cancel the previous toast
 * first.
 */
package app.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 单例
 */
public abstract class ToastUtil {
    private static Toast toast;

    /**
     * Returns the shared toast without showing it, so a later show or obtain call may change it or
     * take its place in the slot.
     */
    public static Toast makeToast(Context ctx, int pResId, int pDuration) {
        return obtainToast(ctx, ctx.getString(pResId), pDuration);
    }

    public static Toast obtainToast(Context pContext, String pMsg,
                                    int pDuration) {

        // Only the first call's context goes into the toast; later calls keep it and change just
        // text and duration.
        if (toast == null) {
            toast = Toast.makeText(pContext, pMsg, pDuration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(pMsg);
            toast.setDuration(pDuration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    public static void showShort(Context context, String msg) {
        showText(context, Toast.LENGTH_SHORT, msg);
    }

    public static void showShortWithCancel(Context context, String msg, boolean cancelLastToast) {
        showToast(context, Toast.LENGTH_SHORT, msg, cancelLastToast);
    }

    public static void showLongResource(Context context, int resId) {
        showWithResource(context, Toast.LENGTH_LONG, resId);
    }

    public static void showLong(Context context, String msg) {
        showText(context, Toast.LENGTH_LONG, msg);
    }

    public static void showShortResource(Context context, int resId) {
        showWithResource(context, Toast.LENGTH_SHORT, resId);
    }

    public static void showWithResource(Context context, int duration, int resId) {
        showText(context, duration, context.getString(resId));
    }

    public static void showText(Context context, int duration, String msg) {
        showToast(context, duration, msg, true);
    }

    public static void showToast(Context context, int duration, String msg, boolean cancelLastToast) {
        // With cancelLastToast false the earlier toast is left to finish and the new one follows
        // it.
        if (toast != null && cancelLastToast) {
            toast.cancel();
        }

        // Replacing the slot here means a later obtainToast call reuses this newest toast.
        toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortText(Context context, String msg) {
        ToastUtil.showText(context, Toast.LENGTH_SHORT, msg);
    }

    // The names that part of the code calls for the short toasts above.

    public static void show(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showTip(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showRes(Context context, int resId) {
        showShortResource(context, resId);
    }

    public static Toast makeText(Context context, String msg, int duration) {
        return obtainToast(context, msg, duration);
    }
}
