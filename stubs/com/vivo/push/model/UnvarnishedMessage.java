/* Stand-in for vivo push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.vivo.push.model;

/** A pass-through message; none arrives here. */
public abstract class UnvarnishedMessage {
    public abstract String getMessage();
}
