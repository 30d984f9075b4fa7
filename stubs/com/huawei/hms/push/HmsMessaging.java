/* Stand-in for Huawei HMS Push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.huawei.hms.push;

import android.content.Context;

/** Only the auto-init switch is kept; turning it on fetches no token. */
public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean autoInitEnabled;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
