/* Stand-in for vivo push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

/** vivo push is reported as unsupported, so the app never registers with it. */
public class PushClient {
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush() {
    }

    public void turnOffPush() {
    }
}
