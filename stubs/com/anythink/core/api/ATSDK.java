/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.core.api;

import android.content.Context;

/**
 * Initialisation calls of the ad SDK. Nothing is initialised; the traffic check reports that the
 * ad service cannot be reached, so no GDPR dialog is shown.
 */
public final class ATSDK {

    /** Receives the device line that the SDK's test mode would print. */
    public interface DeviceInfoCallback {
        void deviceInfo(String info);
    }

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
        callback.onErrorCallback("ad service not available");
    }

    public static int getGDPRDataLevel(Context context) {
        return 0;
    }

    public static void showGdprAuth(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    /** There is no test mode here, so the callback is never called. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
    }
}
