/*
 * Static wrappers around vivo's PushClient for PushManager. A failed initialize is logged instead
 * of thrown, and unregister also drops the OriginOS token.
 */
package vivo;

import android.content.Context;

import com.prinero.util.LogHelper;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import app.push2.PushManager;
import app.push2.PushRom;

/**
 * vivo push for PushManager: starts the client, turns push on, and off again on unregister.
 */
public final class VivoPushHelper {
    private VivoPushHelper() {
    }

    public static void initialize(Context context) {
        try {
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            // The failure is only logged, so callers go on and can still call register afterwards.
            LogHelper.logError("itl-push-vivo", "初始化失败: " + e.getMessage());
        }
    }

    public static void register(Context context) {
        PushClient.getInstance(context).turnOnPush();
    }

    public static void unregister(Context context) {
        PushClient.getInstance(context).turnOffPush();
        // Clears PushManager's OriginOS token right after asking for push off, without waiting for
        // any result from the client.
        PushManager.getInstance().removeToken(PushRom.OriginOS);
    }
}
