/* Stand-in for Xiaomi MiPush, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
