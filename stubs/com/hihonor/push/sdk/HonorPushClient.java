/* Stand-in for Honor push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.hihonor.push.sdk;

import android.content.Context;

/** Honor push is reported as unsupported, so the app never starts it. */
public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInit) {
    }
}
