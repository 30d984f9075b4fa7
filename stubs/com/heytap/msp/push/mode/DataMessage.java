/* Stand-in for OPPO (HeyTap) push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.heytap.msp.push.mode;

public class DataMessage {
}
