/*
 * Wraps the system WifiManager in a process-wide singleton that turns Wi-Fi on and off, scans, and
 * joins networks. init must run before the other instance methods, which all read the manager or
 * connection info it sets. Joining either builds a new configuration (addNetworkWPA through
 * CreateWifiInfo) after removing a saved network of the same name, or enables a network that is
 * already saved (addWifi4AndroidM through a cached list of saved networks).
 */
package com.prinero.auvilink.mynetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

public class WifiHelper {


    private WifiManager mWifiManager;
    /**
     * A snapshot taken in init and never refreshed, so getWifiNetId reports the network that was
     * connected when init ran.
     */
    private WifiInfo mWifiInfo;

    private static WifiHelper instance;
    /**
     * Loaded once by startScan and reused afterwards, so isWifiConfigurationSaved does not see
     * networks saved later.
     */
    private List<WifiConfiguration> mConfiguredNetworks;

    private WifiHelper() {
    }

    // 创建一个wifi信息
    private WifiConfiguration CreateWifiInfo(String SSID, String Password,
                                             int Type) {
        // Type 1 builds an open network, 2 a WEP one and 3 a WPA-PSK one; any other value returns
        // a config that holds only the quoted SSID. The SSID and keys are wrapped in double
        // quotes, as WifiConfiguration expects for text values.
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";

        // A saved network whose SSID equals the quoted, trimmed argument is removed before the new
        // config is returned.
        WifiConfiguration tempConfig = this.IsExits(SSID);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        if (Type == 1) // WIFICIPHER_NOPASS
        {
            config.wepKeys[0] = "\"\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (Type == 2) // WIFICIPHER_WEP
        {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + Password + "\"";
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (Type == 3) // WIFICIPHER_WPA
        {
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /**
     * Reads the saved list afresh on each call and compares against the argument trimmed and
     * quoted, so "Home " matches a saved "\"Home\"".
     */
    private WifiConfiguration IsExits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID.trim() + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * The first call creates the instance; later calls return that same object, whose manager is
     * still unset until init runs.
     */
    public static WifiHelper getInstance() {
        if (instance == null) {
            synchronized (WifiHelper.class) {
                if (instance == null) {
                    instance = new WifiHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 判断该WifiConfiguration是否已经保存
     */
    private WifiConfiguration isWifiConfigurationSaved(String ssid) {
        // Unlike IsExits, this does not trim the name, and it skips saved entries whose SSID is
        // empty.
        if (mConfiguredNetworks == null) {
            startScan();
        }
        for (WifiConfiguration config : mConfiguredNetworks) {
            if (!TextUtils.isEmpty(config.SSID)
                    && config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    /**
     * Only reloads the cached list of saved configurations; it starts no radio scan.
     */
    private void startScan() {
        mConfiguredNetworks = mWifiManager.getConfiguredNetworks();
    }

    public void addNetworkWPA(String SSID, String Password) {
        // Type 3 gives a WPA-PSK config, and passing true to enableNetwork asks the system to
        // connect to it while disabling the others.
        WifiConfiguration wifiCong = CreateWifiInfo(SSID, Password, 3);
        int wcgId = mWifiManager.addNetwork(wifiCong);
        mWifiManager.enableNetwork(wcgId, true);
    }

    /**
     * Returns false for an empty SSID or password, and for a network that is not already saved.
     * The password is only checked for emptiness, because the saved configuration is enabled as it
     * stands.
     */
    public boolean addWifi4AndroidM(String ssid, String password) {
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password))
            return false;
        WifiConfiguration wifiConfig = isWifiConfigurationSaved(ssid);
        if (wifiConfig != null) {
            return mWifiManager.enableNetwork(wifiConfig.networkId, true);
        } else {
            return false;
        }
    }

    public void disConnectWifi() {
        // Uses live connection info rather than the snapshot from init, so it disables whichever
        // network is connected now.
        mWifiManager.disableNetwork(mWifiManager.getConnectionInfo().getNetworkId());
        mWifiManager.disconnect();
    }

    public int getWifiNetId() {
        return mWifiInfo.getNetworkId();
    }

    // 返回Wi-Fi当前状态可取的常量:WIFI_STATE_DISABLED, WIFI_STATE_DISABLING, WIFI_STATE_ENABLED,
    // WIFI_STATE_ENABLING, WIFI_STATE_UNKNOWN
    public int getWifiState() {
        return mWifiManager.getWifiState();
    }

    @SuppressLint("WifiManagerPotentialLeak")
    public void init(Context context) {
        mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * startScan only requests a scan; the list returned is whatever results the system already
     * holds, which may come from before this request.
     */
    public List<ScanResult> startScanWifi() {

        mWifiManager.startScan();
        return mWifiManager.getScanResults();
    }

    public void startWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void stopWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * An alternative to init(Context) for callers that already hold a WifiManager; it takes the
     * same connection snapshot.
     */
    public void init(WifiManager wifiMgr) {
        mWifiManager = wifiMgr;
        mWifiInfo = mWifiManager.getConnectionInfo();
    }
}
