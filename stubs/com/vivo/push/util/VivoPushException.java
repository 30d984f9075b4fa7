/* Stand-in for vivo push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
