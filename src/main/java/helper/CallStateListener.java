package helper;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's call state, so that the push service can tell whether the user is on a call.
 */
public class CallStateListener extends PhoneStateListener {
    private volatile int state = TelephonyManager.CALL_STATE_IDLE;

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        this.state = state;
    }

    /** Ringing or in a call. */
    public boolean isInCall() {
        return state != TelephonyManager.CALL_STATE_IDLE;
    }
}
