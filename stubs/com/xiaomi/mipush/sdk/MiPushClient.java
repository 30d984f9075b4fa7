/* Stand-in for Xiaomi MiPush, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Registration does nothing, so no register result ever arrives. */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
