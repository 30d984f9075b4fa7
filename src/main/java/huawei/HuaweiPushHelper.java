package huawei;

import android.content.Context;

import app.push2.PushManager;
import app.push2.PushRom;

/**
 * Huawei push for PushManager: unregistering gives up the token that HMS issued.
 */
public final class HuaweiPushHelper {
    private HuaweiPushHelper() {
    }

    public static void unregister(Context context) {
        PushManager.getInstance().removeToken(PushRom.EMUI);
    }
}
