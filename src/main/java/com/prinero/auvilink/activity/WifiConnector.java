/*
 * Connects the device to a Wi-Fi network through the platform WifiManager. connect first makes
 * sure Wi-Fi is on and blocks until it leaves the enabling state. It then builds a
 * WifiConfiguration for the cipher type, removes any saved network with the same SSID,
 * disconnects, adds the new configuration and enables it. It returns false if Wi-Fi cannot be
 * switched on or the cipher type is invalid.
 */
package com.prinero.auvilink.activity;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.prinero.util.LogHelper;

import java.util.List;

public class WifiConnector {

    WifiManager wifiManager;

    public enum WifiCipher {
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_NOPASS,
        WIFICIPHER_INVALID
    }

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Saved SSIDs are stored wrapped in double quotes, so the comparison adds quotes around the
     * plain name. It returns the first match, or null if none matches.
     */
    private WifiConfiguration findExistingConfig(String existingSSID) {
        WifiConfiguration tempConfig = null;
        List configuredNetworks = this.wifiManager.getConfiguredNetworks();

        for (Object mExistingConfig : configuredNetworks) {
            WifiConfiguration existingConfig = (WifiConfiguration) mExistingConfig;
            if (existingConfig.SSID.equals("\"" + existingSSID + "\"")) {
                LogHelper.logDebug("connectWifi", "IsExsits: true");
                return existingConfig;
            }
        }

        return tempConfig;
    }

    private boolean ensureWifiEnabled() {
        // Short-circuits, so setWifiEnabled is only requested when Wi-Fi is off, and its return
        // value becomes the result.
        return this.wifiManager.isWifiEnabled() || this.wifiManager.setWifiEnabled(true);
    }

    public boolean connect(String ssid, String password, WifiCipher type) {
        if (!ensureWifiEnabled()) {
            return false;
        } else {
            LogHelper.logDebug("TAG", "Connect: " + wifiManager.getWifiState());

            // 每隔100ms判断WifiManager.getWifiState()
            // 若为WifiManager.WIFI_STATE_ENABLING则认为WifiManager正在开启中，持续等待
            // （注：WifiManager.setWifiEnabled(true)是非阻塞的，调用后是开启过程，而非立即启动）
            while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                try {
                    Thread.currentThread().sleep(100);
                } catch (InterruptedException ie) {
                }
            }

            WifiConfiguration wifiConfig = this.buildConfiguration(ssid, password, type);
            if (wifiConfig != null) {
                WifiConfiguration tempConfig = this.findExistingConfig(ssid);
                if (tempConfig != null) {
                    // Removing the old entry first lets the new password and cipher replace the
                    // saved ones rather than conflict with them.
                    wifiManager.removeNetwork(tempConfig.networkId);
                }
                LogHelper.logDebug("connectWifi", "connectWifi: WifiManager disconnect:" + wifiManager.disconnect());
                int netID = wifiManager.addNetwork(wifiConfig);
                LogHelper.logDebug("connectWifi", "connectWifi: WifiManager netID: " + netID);
                // Passing true asks the platform to disable the other networks so this one is
                // chosen.
                return wifiManager.enableNetwork(netID, true);
            } else {
                return false;
            }
        }
    }

    public WifiConfiguration buildConfiguration(String ssid, String password, WifiCipher type) {
        WifiConfiguration config = new WifiConfiguration();
        // All bit sets are cleared first, so only the bits set by the chosen branch apply.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // Quoting marks the SSID as plain text for WifiConfiguration.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipher.WIFICIPHER_NOPASS) {
            config.wepKeys[0] = "";
            // Bit 0 of allowedKeyManagement is KeyMgmt.NONE, which means an open network.
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        } else if (type == WifiCipher.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.hiddenSSID = true;
            // WEP uses the SHARED authentication algorithm, all four group ciphers (WEP40, WEP104,
            // TKIP, CCMP) and KeyMgmt.NONE, with key slot 0 as the transmit key.
            config.allowedAuthAlgorithms.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        } else {
            // WIFICIPHER_INVALID ends here with null, which connect turns into false.
            if (type != WifiCipher.WIFICIPHER_WPA) {
                return null;
            }

            // A quoted pre-shared key is read as a text passphrase rather than a hex key.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(0);
            config.allowedGroupCiphers.set(2);
            config.allowedKeyManagement.set(1);
            config.allowedPairwiseCiphers.set(1);
            config.allowedProtocols.set(0);
            // Setting a bit that is already set leaves it unchanged, so the repeats below add
            // nothing. The result allows WPA and RSN, WPA_PSK key management, TKIP and CCMP
            // pairwise ciphers, and all four group ciphers, with status 2 meaning Status.ENABLED.
            config.status = 2;
            config.allowedProtocols.set(1);
            config.allowedProtocols.set(0);
            config.allowedKeyManagement.set(1);
            config.allowedPairwiseCiphers.set(2);
            config.allowedPairwiseCiphers.set(1);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
        }

        return config;
    }
}
