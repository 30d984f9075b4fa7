/*
 * Backs the device-info settings screen by polling the device and exposing results as flows. The
 * check functions start a repeating job that re-sends a query until a shared singleton holds a
 * value, then push into a state flow and cancel their own job. Device info and debug text come
 * from the device's controllers as StateFlows in viewModelScope.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import app.device.ExitEffect
import app.device.ExitEffect2
import app.device.SettingChange
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeviceInfoViewModel : DeviceSetViewModel() {

    companion object {}

    /**
     * Each handle lets its starter cancel an earlier run, so at most one job of each kind is
     * active.
     */
    private var refreshJob: Job? = null
    private var pollJob: Job? = null
    private var deviceTypeJob: Job? = null
    private var simJob: Job? = null

    // 响应事件
    private val resultFlow = MutableSharedFlow<SettingChange>()
    val resultShared = resultFlow.asSharedFlow()

    // 加载状态
    private val deviceTypeState = MutableStateFlow(false)
    /**
     * Turns true once checkDeviceType finds a non-empty deviceType; nothing here resets it.
     */
    val loadingStateFlow = deviceTypeState.asStateFlow()

    /**
     * Holds the iccid and imei pair that checkSim emits.
     */
    private val resultStateFlow = MutableStateFlow("" to "")
    val resultState = resultStateFlow.asStateFlow()

    /**
     * Returns whether SIM info is present at call time. The background job re-queries while curSim
     * is -1, then emits the pair and cancels itself.
     */
    fun checkSim(): Boolean {
        simJob?.cancel()
        simJob = repeatTask {
            val simInfo = MyNetInfo.Instant().info4g
            if (simInfo.curSim == -1) {
                SettingManager.queryNet4gInfo()
                return@repeatTask false
            }
            val value = simInfo.iccid to simInfo.imei
            resultStateFlow.emit(value)
            simJob?.cancel()
            true
        }
        return MyNetInfo.Instant().info4g.curSim != -1
    }

    /**
     * The callback passed to showLoadingTimeOut shows a failure toast; with no device, only that
     * timeout runs.
     */
    fun refreshDeviceData() {
        showLoadingTimeOut {
            showStrToast("获取失败")
        }
        SettingManager.getDevice()?.debugNetInfo?.refreshData()
    }

    /**
     * Same pattern as checkSim for the device type: query again while it is null or empty, then
     * set the loading state and stop.
     */
    fun checkDeviceType(): Boolean {
        deviceTypeJob?.cancel()
        deviceTypeJob = repeatTask {
            if (MyDeviceInfo2.Instant().result.deviceType.isNullOrEmpty()) {
                SettingManager.queryDeviceInfo()
            } else {
                deviceTypeState.emit(true)
                deviceTypeJob?.cancel()
                return@repeatTask true
            }
            false
        }
        return !MyDeviceInfo2.Instant().result.deviceType.isNullOrEmpty()
    }

    /**
     * Uses the controller's hasData when it is present and enabled, otherwise checkDeviceType, so
     * reading this property can start a polling job.
     */
    val hasDeviceData: Boolean
        get() {
            val device = SettingManager.getDevice()
            val devicInfo = device?.deviceInfoCtl
            return if (device != null && devicInfo != null) {
                if (devicInfo.enable())
                    devicInfo.hasData()
                else
                    checkDeviceType()
            } else {
                checkDeviceType()
            }
        }

    // 设备信息
    private val deviceInfoFlow =
        SettingManager.getDevice()?.deviceInfoCtl?.let { deviceInfoCtl ->
            deviceInfoCtl.getData()
        } ?: flowOf(DeviceInfoNewJ.DeviceInfoNewData())
    /**
     * The source is chosen once at construction; with no device then, the flow holds only default
     * data.
     */
    val deviceInfo = deviceInfoFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        DeviceInfoNewJ.DeviceInfoNewData()
    )

    // 设备调试信息
    private val deviceInfoDebugPipe =
        SettingManager.getDevice()?.debugNetInfo?.observeData()?.onEach {
            // Runs only while deviceInfoDebug has collectors, since onEach sits in the cold
            // pipeline shared by stateIn.
            stopRepeatingAndNotifyUI()
        }

    private val deviceInfoDebugFlow = deviceInfoDebugPipe?.map { it.info }
    val deviceInfoDebug: StateFlow<String> =
        deviceInfoDebugFlow?.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            ""
        ) ?: MutableStateFlow("").asStateFlow()

    /**
     * Reads only the code; other codes are ignored, and each known code cancels its own job before
     * emitting its exit effect.
     */
    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (result.first) {
                1018 -> {
                    refreshJob?.cancel()
                    resultFlow.emit(ExitEffect)
                }

                1019 -> {
                    pollJob?.cancel()
                    resultFlow.emit(ExitEffect2)
                }
            }
        }
    }

    fun startRefresh() {
        refreshJob?.cancel()
        refreshJob = repeatTask(times = 5, interval = 300, keepPending = false) {
            SettingManager.sendCommand2152()
            true
        }
    }

    /**
     * Mirrors startRefresh for command 2154, whose result code 1019 cancels this job.
     */
    fun startPoll() {
        pollJob?.cancel()
        pollJob = repeatTask(times = 5, interval = 300, keepPending = false) {
            SettingManager.sendCommand2154()
            true
        }
    }
}
