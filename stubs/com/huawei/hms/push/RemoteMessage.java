/* Stand-in for Huawei HMS Push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.huawei.hms.push;

public class RemoteMessage {
}
