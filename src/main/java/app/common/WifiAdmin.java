/*
 * Reads and writes the phone's saved Wi-Fi networks through a WifiManager taken from the
 * application context. getSecurityForNetwork maps a saved network to the 1/2/3 code that
 * createConfiguration accepts. That lets a network be rebuilt and passed to addAndEnableNetwork.
 * disableNetwork and getConnectedNetworkId work on the same network ids.
 */
package app.common;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Saved Wi-Fi networks through WifiManager, for joining a network again after the camera's
 * hotspot (before Android 10). Security types: 1 open, 2 WEP, 3 WPA.
 */
public class WifiAdmin {

    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The security of the saved network with this id or name; WPA when it isn't saved. */
    public int getSecurityForNetwork(String ssid, int networkId) {
        // Saved entries keep the SSID in quotes, so "Home" is compared as "\"Home\"". The first
        // entry that matches either the id or that name decides the result, and a null list falls
        // through to 3.
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration config : saved) {
                if (config.networkId == networkId || ("\"" + ssid + "\"").equals(config.SSID)) {
                    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        return 3;
                    }
                    return config.wepKeys[0] != null ? 2 : 1;
                }
            }
        }
        return 3;
    }

    public int getConnectedNetworkId() {
        return wifiManager.getConnectionInfo().getNetworkId();
    }

    public void disableNetwork(int networkId) {
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    /**
     * Any security other than 3 gets key management NONE, and only 2 also sets WEP key 0. So 1, or
     * any other value, builds an open network.
     */
    public WifiConfiguration createConfiguration(String ssid, String password, int security) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (security == 3) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (security == 2) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
            }
        }
        return config;
    }

    public boolean addAndEnableNetwork(WifiConfiguration config) {
        int networkId = wifiManager.addNetwork(config);
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
