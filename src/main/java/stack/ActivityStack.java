/*
 * Compares the class name of the top activity held by AppConst against fixed lists of fully
 * qualified names, so the page classes are never referenced here. None of the Context parameters
 * are read; only the top activity decides the answer. finish removes the activity from AppConst's
 * record before calling Activity.finish.
 */
package stack;

import android.app.Activity;
import android.content.Context;

import com.prinero.auvilink.mainapp.AppConst;

/**
 * Questions about the app's own activity stack, which AppConst keeps: which kind of page is on
 * top (the live view, the incoming-call screen, device settings), and taking a page off it.
 */
public final class ActivityStack {
    /**
     * These are exact class names. A subclass or a moved or renamed page won't match, so the lists
     * must be kept in step with the page classes.
     */
    private static final String[] PLAY_PAGES = {
            "com.prinero.auvilink.mirelia.ui.play.IPCameraActivity",
            "com.prinero.auvilink.mirelia.ui.play.IPCActivity",
            "com.prinero.auvilink.mirelia.ui.play.IPCameraDoubleActivity",
            "com.prinero.auvilink.mirelia.ui.play.IPCameraTripleActivity"};
    private static final String[] CALL_PAGES = {"com.prinero.auvilink.activity.BellCallActivity"};
    private static final String[] SETTING_PAGES = {
            "com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity",
            "com.prinero.auvilink.activity.EventSettingActivity"};

    private ActivityStack() {
    }

    private static boolean topIsOneOf(String[] classNames) {
        Activity top = AppConst.getInstance().getTopActivity();
        // With no activity on record, no page kind counts as being on top.
        if (top == null) {
            return false;
        }
        for (String name : classNames) {
            // Compares with equals on the runtime class name, so only an exact match counts.
            if (name.equals(top.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayPageShown(Context context) {
        return topIsOneOf(PLAY_PAGES);
    }

    /**
     * Runs the same check as isPlayPageShown.
     */
    public static boolean isPlayPageOnTop(Context context) {
        return topIsOneOf(PLAY_PAGES);
    }

    public static boolean isCallPageShown(Context context) {
        return topIsOneOf(CALL_PAGES);
    }

    public static boolean isSettingPageOnTop(Context context) {
        return topIsOneOf(SETTING_PAGES);
    }

    public static void remove(Activity activity) {
        AppConst.getInstance().removeActivity(activity);
    }

    public static void finish(Activity activity) {
        // The activity is removed from AppConst's record first, and only then asked to finish.
        remove(activity);
        activity.finish();
    }
}
