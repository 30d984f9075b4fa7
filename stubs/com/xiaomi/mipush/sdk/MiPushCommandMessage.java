/* Stand-in for Xiaomi MiPush, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.xiaomi.mipush.sdk;

import java.util.List;

/** A command result; none arrives here. */
public abstract class MiPushCommandMessage {
    public abstract String getCommand();

    public abstract List<String> getCommandArguments();

    public abstract long getResultCode();
}
