/* Stand-in for OPPO (HeyTap) push, which no registry serves: it hands back no token, so the app keeps its own push connection. */
package com.heytap.msp.push.callback;

/** The app's receiver of registration results; the stand-in sends none. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
