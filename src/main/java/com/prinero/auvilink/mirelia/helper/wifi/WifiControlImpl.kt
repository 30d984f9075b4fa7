/*
 * Scans nearby Wi‑Fi networks into a list of WifiBean merged by name and security and sorted
 * strongest first, and reads the network the phone is connected to. scan registers the
 * scan-results receiver on its first call, stores the callback and asks WifiManager for a scan.
 * The receiver, or a refused scan, then runs getPhoneWifiList, which reads scanResults on a
 * background coroutine, rebuilds the shared wifiBeans list under its lock and hands it to the
 * latest callback. getCurrentWifi needs no scan and reads connection info directly.
 */
package com.prinero.auvilink.mirelia.helper.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import app.codec.SignalLevelUtil
import com.prinero.auvilink.mirelia.common.ValueCallback2
import com.prinero.auvilink.mirelia.common.registerReceiverCompat
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WifiControlImpl(context: Context) {

    private val appContext = context
    /**
     * Only the latest callback is kept, and it also receives the lists from any later scan-results
     * broadcast while the receiver is registered.
     */
    private var resultCallback: ValueCallback2? = null
    /**
     * Keeps repeated scan calls from registering the receiver twice.
     */
    private var receiverRegistered = false

    private val wifiManagerLazy = lazy {
        appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val wifiBeansLazy = lazy {
        arrayListOf<WifiBean>()
    }

    /**
     * The shared result list is replaced as a whole under its own lock, and the list itself, not a
     * copy, is passed to the callback.
     */
    private val wifiBeans: ArrayList<WifiBean> by wifiBeansLazy
    private val wifiManager: WifiManager by wifiManagerLazy

    fun scan(callback: ValueCallback2) {
        if (!receiverRegistered) {
            registerScanReceiver()
        }
        resultCallback = callback
        startWifiScan()
    }

    /**
     * Synchronous; the signal and band come from the current connection, not from a scan.
     */
    fun getCurrentWifi(): WifiBean {
        return getWifiSSID()
    }

    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When the results were not refreshed, the list is still rebuilt from whatever
            // scanResults holds.
            val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
            if (!success) {
                // scan failure handling
                LogHelper.logError(TAG, "wifiScanReceiver: fail")
            }
            getPhoneWifiList()
        }
    }

    private fun getPhoneWifiList() {
        // Each call gets its own scope, so overlapping scans may run at once; the lock below
        // orders their writes to wifiBeans.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            val scanResults = wifiManager.scanResults
            LogHelper.logDebug(TAG, "getPhoneWifiList: ${scanResults.size}")
            val wifiBeanTmpList: MutableList<WifiBean> = java.util.ArrayList()
            for (scanResult in scanResults) {
                // Hidden networks report an empty SSID and are left out.
                if (scanResult.SSID.isNotEmpty()) {
                    if (wifiBeanTmpList.isNotEmpty()) {
                        var needAdd = true
                        for (innerBean in wifiBeanTmpList) {
                            // Entries merge by SSID plus capabilities, so one name with two
                            // security strings stays as two rows. E.g. Home at -70 on one band,
                            // then at -55 on another: the level becomes -55 and frequency becomes
                            // 3, while levelStr and frequency2_4g keep the first result's values.
                            if (innerBean.ssid == scanResult.SSID && innerBean.capabilities == scanResult.capabilities) {
                                needAdd = false
                                if (innerBean.level < scanResult.level) {
                                    innerBean.level = scanResult.level
                                }
                                if (innerBean.frequency != SignalLevelUtil.getFrequencyBand(scanResult.frequency)) {
                                    innerBean.frequency = 3
                                }
                                LogHelper.logDebug(
                                    TAG,
                                    "change wifi bean: ${innerBean.ssid},${innerBean.level},${innerBean.capabilities}, ${innerBean.frequency}"
                                )
                                break
                            }
                        }
                        if (needAdd) {
                            LogHelper.logDebug(
                                TAG,
                                "find wifi bean: ${scanResult.SSID},${scanResult.level},${scanResult.capabilities}, ${scanResult.frequency}"
                            )
                            wifiBeanTmpList.add(
                                WifiBean(
                                    scanResult.SSID,
                                    scanResult.level,
                                    SignalLevelUtil.getLevelString(scanResult.level),
                                    scanResult.capabilities,
                                    SignalLevelUtil.is24GHz(scanResult.frequency),
                                    SignalLevelUtil.getFrequencyBand(scanResult.frequency)
                                )
                            )
                        }
                    } else {
                        LogHelper.logDebug(
                            TAG,
                            "find wifi bean: ${scanResult.SSID},${scanResult.level},${scanResult.capabilities}, ${scanResult.frequency}"
                        )
                        wifiBeanTmpList.add(
                            WifiBean(
                                scanResult.SSID,
                                scanResult.level,
                                SignalLevelUtil.getLevelString(scanResult.level),
                                scanResult.capabilities,
                                SignalLevelUtil.is24GHz(scanResult.frequency),
                                SignalLevelUtil.getFrequencyBand(scanResult.frequency)
                            )
                        )
                    }
                }
            }

            LogHelper.logDebug(TAG, "filter getPhoneWifiList: ${wifiBeanTmpList.size}")
            synchronized(wifiBeans) {
                // E.g. levels -80, -40 and -60 sort to -80, -60, -40 and are reversed to -40, -60,
                // -80.
                wifiBeans.clear()
                // strongest signal first
                wifiBeans.addAll(wifiBeanTmpList.sortedWith(WifiBeanComparator()).reversed())

                // The callback runs on a Default-dispatcher thread, not the main thread, while the
                // lock on wifiBeans is held.
                resultCallback?.call(wifiBeans)
            }
        }
    }

    private fun getWifiSSID(): WifiBean {
        // The SSID from connection info is normally wrapped in double quotes, so stripQuotes
        // removes them.
        val info = wifiManager.connectionInfo
        var oldSSID = stripQuotes(info.ssid)
        val level = info.rssi
        val frequency = info.frequency

        LogHelper.logDebug(TAG, "getWifiSSID oldSSID: $oldSSID")
        // Android reports <unknown ssid> when the name cannot be read, and that value is treated
        // as no name.
        if ("<unknown ssid>".equals(oldSSID, ignoreCase = true)) {
            oldSSID = ""
        }
        if (oldSSID == "") {
            val wifiInfo = wifiManager.connectionInfo
            oldSSID = wifiInfo.ssid
            val tempNetworkId = wifiInfo.networkId
            // As a fallback, the saved network whose networkId matches the connection supplies the
            // name. If several match, the last one wins; if none match, the raw connection SSID
            // stays.
            for (wifiConfiguration in wifiManager.configuredNetworks) {
                LogHelper.logDebug(TAG, "wifiConfiguration.SSID-" + wifiConfiguration.SSID)
                if (wifiConfiguration.networkId == tempNetworkId) {
                    oldSSID = wifiConfiguration.SSID
                }
            }
            oldSSID = stripQuotes(oldSSID)
            if ("<unknown ssid>".equals(oldSSID, ignoreCase = true)) {
                oldSSID = ""
            }
        }

        LogHelper.logDebug(TAG, "getWifiSSID oldSSID: $oldSSID, frequency:$frequency")
        // capabilities is empty because connection info carries no security string; level and
        // frequency come from the first read above.
        return WifiBean(
            oldSSID,
            level,
            SignalLevelUtil.getLevelString(level),
            "",
            SignalLevelUtil.is24GHz(frequency),
            SignalLevelUtil.getFrequencyBand(frequency)
        )
    }

    private fun startWifiScan() {
        // A refused scan is not waited on; instead, the list is built at once from the previous
        // results.
        val scanSuccess: Boolean = wifiManager.startScan()
        if (!scanSuccess) {
            LogHelper.logError(TAG, "startScan: $scanSuccess")
            getPhoneWifiList()
        }
    }

    private fun registerScanReceiver() {
        receiverRegistered = true
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        appContext.registerReceiverCompat(scanReceiver, intentFilter)
    }

    /**
     * Removes one leading quote and one trailing quote, each checked on the input: "Home" becomes
     * Home, and Home stays as it is.
     */
    private fun stripQuotes(ssid: String): String {
        var result = ssid
        if (ssid.startsWith("\"")) {
            result = result.substring(1)
        }
        if (ssid.endsWith("\"")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    companion object {
        private const val TAG = "WifiControlImpl"
    }
}
