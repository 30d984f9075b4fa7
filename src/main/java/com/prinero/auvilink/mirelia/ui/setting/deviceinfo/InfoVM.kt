/*
 * Backs a device-info settings screen. It exposes device info and debug text as StateFlows taken
 * from DeviceManager's current connection, along with a loading flag, a one-shot event stream and
 * an ICCID/IMEI pair. The SIM, type, net-poll and device-poll work each runs in its own stored
 * Job. Starting any of them again cancels the earlier run. processResult also cancels the net or
 * device poll when code 1018 or 1019 arrives, and emits the matching stop event.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import event.PollDeviceStopped
import event.PollNetStopped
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

class InfoVM : BaseSetVM() {
    private var netPollJob: Job? = null
    private var devicePollJob: Job? = null
    private var typeCheckJob: Job? = null
    private var simCheckJob: Job? = null

    companion object

    private val eventFlowMutable = MutableSharedFlow<Any>()
    val events6 = eventFlowMutable.asSharedFlow()

    private val loadingMutable = MutableStateFlow(false)
    val loading = loadingMutable.asStateFlow()

    /**
     * The connection is looked up once, when the ViewModel is built. With no connection or no
     * deviceInfoFun, the flow holds only a default DeviceInfoNewData. WhileSubscribed(0L) stops
     * the upstream as soon as the last collector leaves.
     */
    val deviceInfo: StateFlow<DeviceInfoNewJ.DeviceInfoNewData> =
        (DeviceManager.currentConnection()?.deviceInfoFun?.data
            ?: flowOf(DeviceInfoNewJ.DeviceInfoNewData()))
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L),
                DeviceInfoNewJ.DeviceInfoNewData())

    private val resultMutable = MutableStateFlow(Pair("", ""))
    private val result = resultMutable.asStateFlow()
    val result2 get() = result

    /**
     * Each debug update hides the loading indicator before its info text is published. Without a
     * connection or debugFun, this stays an empty string.
     */
    val debugInfo: StateFlow<String> =
        DeviceManager.currentConnection()?.debugFun?.observeData()
            ?.onEach { hideLoading() }
            ?.map { it.info }
            ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L), "")
            ?: MutableStateFlow("").asStateFlow()

    /**
     * Other codes are ignored. The shared flow has no replay or buffer, so a stop event emitted
     * while nobody collects events6 is lost.
     */
    override fun processResult(result: Pair<Int, Any?>) {
        viewModelScope.launch {
            // 1018 / 1019 report that net / device polling has stopped
            when (result.first) {
                1018 -> {
                    netPollJob?.cancel()
                    eventFlowMutable.emit(PollNetStopped)
                }
                1019 -> {
                    devicePollJob?.cancel()
                    eventFlowMutable.emit(PollDeviceStopped)
                }
            }
        }
    }

    /**
     * The Boolean comes from reading curSim directly, not from the job. For example, curSim == -1
     * returns false, and the job clears the SIM state.
     */
    fun startSimCheck(): Boolean {
        simCheckJob?.cancel()
        simCheckJob = launchJob {
            if (MyNetInfo.Instant().info4g.curSim == -1) {
                DeviceManager.clearSimState()
                return@launchJob false
            } else {
                val info = MyNetInfo.Instant().info4g
                // StateFlow skips a pair equal to the current one, so an unchanged ICCID/IMEI does
                // not notify collectors again.
                resultMutable.emit(info.iccid to info.imei)
                simCheckJob?.cancel()
                return@launchJob true
            }
        }
        return MyNetInfo.Instant().info4g.curSim != -1
    }

    /**
     * New debug data arrives through debugInfo, which also clears loading.
     */
    fun refreshDeviceInfo() {
        launchTask {
            showToast("获取失败")
        }
        DeviceManager.currentConnection()?.debugFun?.refreshData()
    }

    /**
     * Returns true only when deviceType is neither null nor empty. Loading is turned on only in
     * that case.
     */
    fun startTypeCheck(): Boolean {
        typeCheckJob?.cancel()
        typeCheckJob = launchJob {
            if (MyDeviceInfo2.Instant().result.deviceType.isNullOrEmpty()) {
                DeviceManager.notifyNoType()
                return@launchJob false
            }
            loadingMutable.emit(true)
            typeCheckJob?.cancel()
            return@launchJob true
        }
        return !MyDeviceInfo2.Instant().result.deviceType.isNullOrEmpty()
    }

    /**
     * An enabled deviceInfoFun answers with hasData(). Otherwise, or with no connection,
     * startTypeCheck runs, which also launches its check job.
     */
    fun isDataReady(): Boolean {
        return DeviceManager.currentConnection()?.deviceInfoFun?.let {
            if (it.enable()) it.hasData() else startTypeCheck()
        } ?: startTypeCheck()
    }

    fun startNetPolling() {
        netPollJob?.cancel()
        // processResult cancels this job on code 1018.
        netPollJob = launchJob(tryLimit = 5, duration = 300L) {
            DeviceManager.pollNetState()
            return@launchJob true
        }
    }

    fun startDevicePolling() {
        devicePollJob?.cancel()
        // processResult cancels this job on code 1019.
        devicePollJob = launchJob(tryLimit = 5, duration = 300L) {
            DeviceManager.pollDeviceState()
            return@launchJob true
        }
    }
}
