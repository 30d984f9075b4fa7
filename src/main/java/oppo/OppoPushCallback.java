package oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

import app.push2.PushManager;
import app.push2.PushRom;

/**
 * The receiver of OPPO push registration results that PushManager hands to HeytapPushManager.
 */
public class OppoPushCallback implements ICallBackResultService {

    /** A registration that succeeded (code 0) hands its register id on as the OPPO push token. */
    @Override
    public void onRegister(int responseCode, String registerID) {
        if (responseCode == 0) {
            PushManager.getInstance().setNewToken(PushRom.ColorOS, registerID);
        }
    }
}
