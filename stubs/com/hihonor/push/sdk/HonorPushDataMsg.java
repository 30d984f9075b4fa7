/* Stand-in for Honor push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
