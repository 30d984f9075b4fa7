/*
 * Polls device network information for a settings screen and exposes it as state flows: the active
 * link type, the Wi-Fi SSID and signal, the Wi-Fi scan list, the Ethernet IP and MAC, and the 4G
 * operator details. Each loader reads a shared singleton. While the data is missing it sends a
 * query command, and once the data is present it emits it to its flow and cancels its own
 * repeating job. handleResult sends incoming result codes to the matching loader. emitNetCurrent
 * fetches the current link and then calls checkNetState, which loads only the details that link
 * needs.
 */
package com.prinero.auvilink.mirelia.ui.setting.net

import androidx.lifecycle.viewModelScope
import app.codec.SignalLevelUtil
import com.prinero.auvilink.bean.MyDeviceWifi
import com.prinero.auvilink.bean.MyDeviceWifiList
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.mirelia.bean.devcie.WiFiInfoJ
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import com.prinero.util.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

/**
 * Description:
 *      通信部分
 *      1. 网络相关
 *      2. WiFi 列表查询
 *      3. WiFi SSID 查询
 *      4. 配置 WiFi
 *      业务部分
 *      1. 生成网络信息状态
 *      2. 生成当前网络状态
 *      3. 生成 WiFi 信息状态
 *      4. 切换 ap 模式
 *      5. 连接网络操作
 *
 */
class NetSettingViewModel : DeviceSetViewModel() {
    /**
     * Fallback SSID source fed by loadWifiSsid. When the device reports enabled Wi-Fi info,
     * wifiSsid maps that data through WifiInfoFlow instead, so this state stays unused.
     */
    private val wifiSsidState
            = MutableStateFlow("" to "")
    // ssid -> level
    val wifiSsid = SettingManager.getDevice()
        ?.wifiInfo
        ?.takeIf { it.enable() }
        ?.getData()
        ?.let { WifiInfoFlow(it) }
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "" to "")
         ?: wifiSsidState.asStateFlow()

    private val wifiItemsState
            = MutableStateFlow<Array<MyDeviceWifiList.WifiItem>>(arrayOf())
    val wifiItems = wifiItemsState.asStateFlow()

    /**
     * Starts at -1, the value the loaders treat as not yet received. It can also hold 3, the
     * combined value emitNetCurrent derives.
     */
    private val netCurrentState = MutableStateFlow(-1)
    val netCurrent = netCurrentState.asStateFlow()


    private val ethInfoState = MutableStateFlow("" to "")
    val ethInfo = ethInfoState.asStateFlow()

    // operator mode sign
    private val netInfoState = MutableStateFlow(NetInfo("", "", ""))
    val netInfo = netInfoState.asStateFlow()

    var apMode: Boolean = false
    private var job4g: Job? = null
    private var wifiListJob: Job? = null
    private var wifiJob: Job? = null
    private var ethJob: Job? = null
    private var netCurrentJob: Job? = null


    private val eventsState = MutableSharedFlow<Any>()
    val events6 = eventsState.asSharedFlow()

    /**
     * Returns whether 4G data was already present at call time, separately from what the repeating
     * task finds later. A curSim of -1 means no data yet.
     */
    private fun load4gInfo(): Boolean {
        job4g?.cancel()
        job4g = repeatTask {
            if (MyNetInfo.Instant()
                    .getInfo4g().curSim == -1) {
                SettingManager.queryNet4gInfo()
                false
            } else {
                val info4g = MyNetInfo.Instant()
                    .getInfo4g()
                val netInfo = toNetInfo(info4g)
                netInfoState.emit(netInfo)
                job4g?.cancel()
                true
            }
        }
        return MyNetInfo.Instant().getInfo4g().curSim != -1
    }


    /**
     * Same poll-until-present pattern as load4gInfo, but an empty list triggers resetConnection
     * rather than a query.
     */
    private fun loadWifiList(): Boolean {
        wifiListJob?.cancel()
        wifiListJob = repeatTask {
            if (MyDeviceWifiList.Instant().getResult().WifiList.isEmpty()) {
                SettingManager.resetConnection()
                false
            } else {
                wifiItemsState.emit(MyDeviceWifiList.Instant().getResult().WifiList)
                wifiListJob?.cancel()
                true
            }
        }
        return MyDeviceWifiList.Instant().getResult().WifiList.isNotEmpty()
    }

    private fun loadEthInfo(): Boolean {
        ethJob?.cancel()
        ethJob = repeatTask {
            if (MyNetInfo.Instant().getInfoEtc().macEth.isEmpty()) {
                SettingManager.queryEthernetInfo()
                false
            } else {
                ethInfoState.emit(
                    MyNetInfo.Instant().getInfoEtc().ipEth to MyNetInfo.Instant().getInfoEtc().macEth)
                ethJob?.cancel()
                true
            }
        }
        return MyNetInfo.Instant().getInfoEtc().macEth.isNotEmpty()
    }

    /**
     * Returns true at once when the device's own Wi-Fi info is enabled, because wifiSsid then
     * reads that source. Otherwise the level half of the emitted pair is NONE.
     */
    fun loadWifiSsid(): Boolean {
        if (SettingManager.getDevice()?.wifiInfo?.enable() == true) {
            return true
        }
        wifiJob?.cancel()
        wifiJob = repeatTask {
            if (MyDeviceWifi.Instant().getResult().sSID.isEmpty()) {
                notifyNetworkSetting()
                false
            } else {
                wifiSsidState.emit(
                    MyDeviceWifi.Instant().getResult().sSID to "NONE")
                wifiJob?.cancel()
                true
            }
        }
        return MyDeviceWifi.Instant().getResult().sSID.isNotEmpty()
    }

    /**
     * Passes keepPending = false to repeatTask, unlike the other loaders. Its block returns
     * checkNetState's result, so the outcome also depends on whether the detail loads for the
     * current link have data.
     */
    fun emitNetCurrent(): Boolean {
        netCurrentJob?.cancel()
        netCurrentJob = repeatTask(keepPending = false) {
            if (MyNetInfo.Instant()
                    .getResult().current == -1) {
                SettingManager.sendCommand2325()
                false
            } else {
                val result = MyNetInfo.Instant()
                    .getResult()
                // Example: enableWifi=1, enableEth=1, current=1 gives 3. The same flags with
                // current=0 give 0, and enableWifi=0 with current=1 gives 1.
                val current = if (result.enableWifi == 1
                    && result.enableEth == 1
                    && result.current == 1) {
                    3
                } else {
                    result.current
                }
                LogHelper.logDebug("NetVM", " emit netCurrent: $current")
                netCurrentState.emit(current)
                netCurrentJob?.cancel()
                val netCurrent = checkNetState()
                netCurrent
            }
        }
        // checkNetState runs here only when current is known, because && stops at the first false.
        return MyNetInfo.Instant().getResult().current != -1
                && checkNetState()
    }


    /**
     * In AP mode the full configuration, including userId and areaCode, is sent. Otherwise only
     * the SSID and password are passed on.
     */
    fun connectWifi(ssid: String, pwd: String, userId: String, areaCode: String) {
        if (apMode) {
            SettingManager.configWifi(ssid, pwd, userId, areaCode)
        } else {
            SettingManager.setWifiCredentials(ssid, pwd)
        }
    }


    /**
     * Only the result code is used, and the Boolean half is ignored. Each known code restarts one
     * loader inside viewModelScope, and other codes do nothing.
     */
    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            val resType = (result.first as Number).toInt()
            when (resType) {
                2331 -> {
                    loadWifiList()
                }

                12042 -> {
                    loadWifiSsid()
                }

                12325 -> {
                    emitNetCurrent()
                }

                12335 -> {
                    loadWifiSsid()
                }
            }

        }
    }


    /**
     * False only when the device has Wi-Fi info enabled but no data yet. A null device or missing
     * Wi-Fi info yields true.
     */
    override fun canContinueDrain(): Boolean {
        return SettingManager.getDevice()?.wifiInfo?.let {
            it.enable() && !it.hasData()
        } != true
    }

    /**
     * A curSim of 0 picks operator1 and any other value picks operator2. The signal is passed as
     * text.
     */
    private fun toNetInfo(info4g: MyNetInfo.Info4g): NetInfo =
        NetInfo(
            SettingTextHelper.getModeName(
                if (info4g.curSim == 0) info4g.operator1 else info4g.operator2
            ),
            info4g.signal4g.toString(),
            ipAddress = info4g.ip4g
        )

    /**
     * apMode chooses which command asks the device for its SSID.
     */
    private fun notifyNetworkSetting() {
        if (apMode) {
            SettingManager.sendCommand2335()
        } else {
            SettingManager.sendCommand2042()
        }
    }

    // Both loads always run; only then are their results combined
    private fun checkNetState(): Boolean {
        val result = MyNetInfo.Instant().getResult()
        if (result.enableWifi == 1
            && result.current == 0
        ) {
            return loadWifiSsid() and loadWifiList()
        } else if (result.enableEth == 1
            && result.current == 1
        ) {

            // Inside the parentheses, && and || short-circuit. The Wi-Fi loads run only when Wi-Fi
            // is enabled, and loadWifiList is skipped when loadWifiSsid returns false. The result
            // is true when Ethernet data is present and Wi-Fi is either disabled or fully loaded.
            return loadEthInfo() and !(
                    result.enableWifi == 1
                    && (!loadWifiSsid() || !loadWifiList()))
        } else if (result.enable4g == 1 && result.current == 2) {
            return load4gInfo()
        }
        // Reached when current is -1 or names a link whose enable flag is off, for example
        // current=2 with enable4g=0.
        return false
    }

    /**
     * Turns each upstream Wi-Fi info item into its name and a signal level string, emitting one
     * pair per item in order.
     */
    private class WifiInfoFlow(
        val upstream: Flow<WiFiInfoJ.WiFiInfoData>
    ) : Flow<Pair<String, String>> {
        override suspend fun collect(
            collector: FlowCollector<Pair<String, String>>
        ) {
            upstream.collect(WifiInfoCollector(collector))
        }


        private class WifiInfoCollector(
            val downstream: FlowCollector<Pair<String, String>>
        ): FlowCollector<WiFiInfoJ.WiFiInfoData> {
            override suspend fun emit(value: WiFiInfoJ.WiFiInfoData) {
                val ssid = value.name
                val level = value.signal
                downstream.emit(ssid to SignalLevelUtil.getLevelString(level))
            }
        }
    }
}
