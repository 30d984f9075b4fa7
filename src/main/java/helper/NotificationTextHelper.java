package helper;

import android.content.Context;

import com.prinero.auvilink.mirelia.R;

/**
 * Texts of a door lock's push notifications: [0] follows the title, [1] names where the event came
 * from (the lock's user number).
 */
public final class NotificationTextHelper {

    private NotificationTextHelper() {
    }

    /** The lock was opened. */
    public static String[] getTexts(Context context, int eventValue, byte openNum) {
        return new String[]{context.getString(R.string.door_lock_opened), context.getString(R.string.lock_user_number) + openNum};
    }

    /** The lock was locked. */
    public static String[] getAltTexts(Context context, int eventValue, byte openNum) {
        return new String[]{context.getString(R.string.lock_has_locked), context.getString(R.string.lock_user_number) + openNum};
    }
}
