/*
 * Backs a device settings screen. It keeps StateFlows for switches, battery, storage space and 4G
 * info, and turns the current SettingManager device's controls into flows. Each switch setter
 * changes its flow first, arms a loading timeout that flips the value back, resets the cached
 * singleton result with -1 and then sends the command. Results from handleResult and
 * onResultReceived then correct the flows. The refresh methods poll the singletons through
 * repeatTask, and the isRefresh flag links startRetryTimer, the 1032 and 12060 results,
 * refreshRecording and canContinueDrain.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyCloudStorageOpenState
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyHumanShape
import com.prinero.auvilink.bean.MyNet4gInfo
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.bean.MyStatusIndicatorInfo
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ.AutoPauseScreenData
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ.CloudVideoDurationData
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ.DeviceInfoNewData
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ.GunBallLinkData
import com.prinero.auvilink.mirelia.bean.devcie.LightSwitchJ.LightSwitchData
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingViewModel : DeviceSetViewModel() {
    /**
     * One job per polling kind; each refresh method cancels its previous job before starting a new
     * one, so at most one poll of each kind runs at a time.
     */
    private var retryJob: Job? = null
    private var statusJob: Job? = null
    private var cloudJob: Job? = null
    private var humanShapeJob: Job? = null
    private var spaceJob: Job? = null
    private var sceneJob: Job? = null

    private val _statusIndicatorEnabled = MutableStateFlow(false)
    val statusIndicatorFlow = _statusIndicatorEnabled.asStateFlow()

    private val _gunBallEnabled = MutableStateFlow(false)
    val gunBallFlow = _gunBallEnabled.asStateFlow()

    private val _cloudStorageEnabled = MutableStateFlow(false)
    val cloudStorageFlow = _cloudStorageEnabled.asStateFlow()

    private val _humanShapeEnabled = MutableStateFlow(false)
    val humanShapeFlow = _humanShapeEnabled.asStateFlow()

    private val _battery = MutableStateFlow(0)
    val batteryFlow = _battery.asStateFlow()

    private val _humanShapeState = MutableSharedFlow<Int>()
    val humanShapeStateFlow: SharedFlow<Int> = _humanShapeState.asSharedFlow()

    /**
     * Holds totalSpace, freeSpace and battery, in the order refreshDeviceSpace emits them; the
     * battery slot starts at -1 until the first read.
     */
    private val _deviceSpace = MutableStateFlow(Triple(0, 0, -1))

    val deviceSpaceFlow = _deviceSpace.asStateFlow()

    private var isRefresh = false
    private var isInit = false

    /**
     * Evaluated once when the view model is built, so if SettingManager has no device at that
     * moment this stays on the fixed default flow for the view model's lifetime.
     */
    val deviceInfoFlow: StateFlow<DeviceInfoNewData> =
        SettingManager.getDevice()
            ?.deviceInfoCtl
            ?.getData()
            ?.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(0),
                DeviceInfoNewData()
            ) ?: MutableStateFlow(DeviceInfoNewData()).asStateFlow()

    /**
     * Unlike deviceInfoFlow this is a getter, so every read runs stateIn again and returns a new
     * flow; reading it twice gives two independent flows.
     */
    val lightSwitchFlow
        get() = SettingManager.getDevice()?.lightSwitch?.getData()?.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(0), LightSwitchData()
        ) ?: MutableStateFlow(LightSwitchData()).asStateFlow()

    val autoPauseScreenFlow
        get() = SettingManager.getDevice()?.autoPauseScreen?.getData()?.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(0), AutoPauseScreenData()
        ) ?: MutableStateFlow(AutoPauseScreenData()).asStateFlow()

    val cloudDurationFlow
        get() = SettingManager.getDevice()?.cloudVideoDuration?.getData()?.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(0), CloudVideoDurationData()
        ) ?: MutableStateFlow(CloudVideoDurationData()).asStateFlow()

    /**
     * Checks the four device controls in order, skipping any that is null or not enabled, and
     * fails at the first enabled one still lacking data. Only after all pass does isRefresh
     * decide. For example, an enabled lightSwitch without data returns false even when isRefresh
     * is true.
     */
    override fun canContinueDrain(): Boolean {
        val infoNewJ = SettingManager.getDevice()?.deviceInfoCtl
        if (infoNewJ?.enable() == true && !infoNewJ.hasData()) {
            Log.d(TAG, "dataGet deviceInfoNewJ: ")
            return false
        }
        val autoPauseScreenJ = SettingManager.getDevice()?.autoPauseScreen
        if (autoPauseScreenJ?.enable() == true && !autoPauseScreenJ.hasData()) {
            Log.d(TAG, "dataGet autoPauseScreenJ: ")
            return false
        }
        val cloudDurationJ = SettingManager.getDevice()?.cloudVideoDuration
        if (cloudDurationJ?.enable() == true && !cloudDurationJ.hasData()) {
            Log.d(TAG, "dataGet cloudDurationJ: ")
            return false
        }
        val lightSwitchJ = SettingManager.getDevice()?.lightSwitch
        if (lightSwitchJ?.enable() == true && !lightSwitchJ.hasData()) {
            Log.d(TAG, "dataGet lightSwitchJ: ")
            return false
        }

        if (!isRefresh) {
            return false
        }
        return true
    }

    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (result.first) {
                // device info
                1033 -> {
                    LogHelper.logDebug(TAG, "getDeviceInfo: MSG_SET_GET_DEVICE_INFO")
                    spaceJob?.cancel()
                    // A cached battery of -1 makes the cached device info get cleared before space
                    // polling restarts below.
                    if (MyDeviceInfo2.Instant().result.battery == -1) {
                        MyDeviceInfo2.Instant().clear()
                    }
                    refreshDeviceSpace()
                }

                // Stops the command polling from startRetryTimer and emits 1 to
                // humanShapeStateFlow. After 5 s it clears isRefresh and restarts
                // refreshRecording, which keeps polling until a 12060 result sets isRefresh again.
                1032 -> {
                    retryJob?.cancel()
                    _humanShapeState.emit(1)
                    viewModelScope.launch(Dispatchers.Main) {
                        delay(5000)
                        isRefresh = false
                        refreshRecording()
                    }
                }

                // status indicator
                1012 -> {
                    stopRepeatingAndNotifyUI()
                    // A false result undoes the value that setStatusIndicatorEnabled set before
                    // sending, by flipping the flow back.
                    if (!(result.second as Boolean)) {
                        _statusIndicatorEnabled.emit(!_statusIndicatorEnabled.value)
                    }
                }

                // cloud storage
                1029 -> {
                    stopRepeatingAndNotifyUI()
                    // Same rule as the status indicator: a false result flips back the value set
                    // by setCloudStorageEnabled.
                    if (!(result.second as Boolean)) {
                        _cloudStorageEnabled.emit(!_cloudStorageEnabled.value)
                    }
                }

            }
        }
    }

    override fun onResultReceived(result: Pair<Int, Int>) {
        super.onResultReceived(result)
        viewModelScope.launch {
            when (result.first) {
                // human shape detection
                1030 -> {
                    stopRepeatingAndNotifyUI()
                    // Codes 0 and -3 keep the switch as set, and every other code flips it back.
                    // Codes -2 and -3 both show the toast, so -3 only warns while -2 also reverts
                    // the switch.
                    if ((result.second as Int) != 0 && (result.second as Int) != -3) {
                        _humanShapeEnabled.emit(!_humanShapeEnabled.value)
                    }
                    when (result.second as Int) {
                        -2, -3 -> {
                            showResToast(2131952834)
                        }
                    }
                }
            }
        }

    }

    override fun onResultAndDrain(result: Pair<Int, Int>) {
        super.onResultAndDrain(result)
        viewModelScope.launch {
            when (result.first) {
                // Ends refreshRecording's polling and sets isRefresh, which lets canContinueDrain
                // return true once the device controls have data; the result's second value
                // becomes the battery level.
                12060 -> {
                    sceneJob?.cancel()
                    isRefresh = true
                    _battery.emit(result.second as Int)
                }
            }
        }

    }


    /**
     * Steps run in order: optimistic value, timeout that inverts it if no answer comes, reset of
     * the cached open state with -1, then the command carrying 1 or 0.
     */
    fun setCloudStorageEnabled(enabled: Boolean) {
        _cloudStorageEnabled.value = enabled
        // reverts the switch if no answer arrives
        showLoadingTimeOut { _cloudStorageEnabled.value = !_cloudStorageEnabled.value }
        MyCloudStorageOpenState.Instance().setResult(-1)
        SettingManager.removeCloudDevice(if (enabled) 1 else 0)
    }

    /**
     * Works only when the device has an enabled gunBallLink control. A copy of its data gets
     * enable set to 1 or 0 and is sent.
     */
    fun setGunBallEnabled(enable: Boolean) {
        SettingManager.getDevice()?.gunBallLink?.let {
            if (it.enable()) {
                val gunBallLink = it.copyData() as GunBallLinkData?
                gunBallLink?.enable = if (enable) 1 else 0
                it.sendISet(gunBallLink) {
                    // Codes -3 and -2 show the toast, and every reply re-reads the device data so
                    // the switch matches what the device holds.
                    when (it) {
                        -3, -2 -> {
                            showResToast(2131952836)
                        }
                    }
                    syncGunBallState()
                }
                // Syncs right after sending as well, so the flow reflects the current data before
                // any reply.
                syncGunBallState()
            }
        }
    }

    fun setHumanShapeEnabled(enabled: Boolean) {
        _humanShapeEnabled.value = enabled
        showLoadingTimeOut { _humanShapeEnabled.value = !_humanShapeEnabled.value }
        MyHumanShape.Instance().setResult(-1)
        SettingManager.setHumanShape(if (enabled) 1 else 0)
    }

    /**
     * No optimistic flow or timeout here; the new value goes through the control's setDeviceData,
     * and lightSwitchFlow is built from that same control's data.
     */
    fun setLightSwitch(enabled: Boolean) {
        val data = SettingManager.getDevice()?.lightSwitch
        data?.let {
            val lightData = data.copyData() as LightSwitchData?
            lightData?.en = if (enabled) 1 else 0
            data.setDeviceData(lightData)
        }
    }

    companion object {
        private const val TAG = "SettingVM"
        const val OFF = 0
        const val ON = 1
    }

    fun setStatusIndicatorEnabled(enabled: Boolean) {
        _statusIndicatorEnabled.value = enabled
        showLoadingTimeOut { _statusIndicatorEnabled.value = !_statusIndicatorEnabled.value }
        MyStatusIndicatorInfo.Instance().setResult(-1)
        SettingManager.setStatusIndicator(if (enabled) 1 else 0)
    }

    /**
     * Sends command 2062 every 300 ms. The lambda always returns false, and the job is cancelled
     * only by a 1032 result or by calling this again. Clearing isRefresh keeps canContinueDrain
     * false meanwhile.
     */
    fun startRetryTimer() {
        retryJob?.cancel()
        retryJob = repeatTask(interval = 300L, keepPending = false) {
            SettingManager.sendCommand2062()
            false
        }
        isRefresh = false
    }

    fun setInitialized(initialized: Boolean) {
        isInit = initialized
    }

    fun getInitialized(): Boolean = isInit

    /**
     * Polling stops only for status 0 or 1, sending a query on each other tick. The return value
     * is taken at call time and is only a not-minus-one check, so a status of 5 returns true while
     * polling continues.
     */
    fun refreshStatusIndicator(): Boolean {
        statusJob?.cancel()
        statusJob = repeatTask {
            val myStatusIndicator = MyStatusIndicatorInfo.Instance().result.status
            val isAvailable = myStatusIndicator == ON || myStatusIndicator == OFF
            if (isAvailable) {
                _statusIndicatorEnabled.emit(myStatusIndicator == ON)
                statusJob?.cancel()
                true
            } else {
                SettingManager.queryStatusIndicator()
                false
            }
        }
        return MyStatusIndicatorInfo.Instance().result.status != -1
    }

    /**
     * hasData is read before withDeviceData runs. The flow becomes true only when enable equals 1,
     * and a missing or disabled control returns false without emitting.
     */
    fun syncGunBallState(): Boolean {
        val gunBallJ = SettingManager.getDevice()?.gunBallLink
        if (gunBallJ?.enable() == true) {
            val hasData = gunBallJ.hasData()
            gunBallJ.withDeviceData {
                _gunBallEnabled.emit((it as GunBallLinkData).enable.toInt() == 1)
            }
            return hasData
        }
        return false
    }

    /**
     * Same scheme as refreshStatusIndicator, reading the cached cloud storage state and querying
     * it until it is 0 or 1.
     */
    fun refreshCloudStorage(): Boolean {
        cloudJob?.cancel()
        cloudJob = repeatTask {
            val myCloudStorageOpenState = MyCloudStorageOpenState.Instance().result.status
            val isAvailable = myCloudStorageOpenState == ON || myCloudStorageOpenState == OFF
            if (isAvailable) {
                _cloudStorageEnabled.emit(myCloudStorageOpenState == ON)
                cloudJob?.cancel()
                true
            } else {
                SettingManager.queryCloudStorage()
                false
            }
        }
        return MyCloudStorageOpenState.Instance().result.status != -1
    }

    /**
     * Same scheme again for human shape detection; the return reflects the cached status at call
     * time, not the poll's outcome.
     */
    fun refreshHumanShape(): Boolean {
        humanShapeJob?.cancel()
        humanShapeJob = repeatTask {
            val myHumanShapeState = MyHumanShape.Instance().result.status
            val isAvailable = myHumanShapeState == ON || myHumanShapeState == OFF
            if (isAvailable) {
                _humanShapeEnabled.emit(myHumanShapeState == ON)
                humanShapeJob?.cancel()
                true
            } else {
                SettingManager.queryHumanShape()
                false
            }
        }
        return MyHumanShape.Instance().result.status != -1
    }


    /**
     * With the deviceInfoCtl control enabled this only reports whether it holds data and starts no
     * polling; otherwise it falls back to polling the cached device info.
     */
    fun checkDeviceSpace(): Boolean {
        val deviceInfoJ = SettingManager.getDevice()?.deviceInfoCtl
        if (deviceInfoJ?.enable() == true) {
            return deviceInfoJ.hasData()
        }
        return refreshDeviceSpace()
    }

    fun refreshDeviceSpace(): Boolean {
        spaceJob?.cancel()
        spaceJob = repeatTask {
            // A totalSpace of 0 counts as available, and only negative values keep the poll
            // querying.
            val isAvailable = MyDeviceInfo2.Instant().result.totalSpace >= 0
            if (isAvailable) {
                _deviceSpace.emit(
                    Triple(
                        MyDeviceInfo2.Instant().result.totalSpace,
                        MyDeviceInfo2.Instant().result.freeSpace,
                        MyDeviceInfo2.Instant().result.battery
                    )
                )
                spaceJob?.cancel()
                true
            } else {
                SettingManager.queryDeviceInfo()
                false
            }
        }
        // Same test as the poll, made once at call time; true means the cached totalSpace is
        // already 0 or more.
        return MyDeviceInfo2.Instant().result.totalSpace >= 0
    }


    private val netInfo4g = MutableStateFlow(MyNetInfo.Info4g())
    val netInfo4gFlow = netInfo4g.asStateFlow()
    fun fetchNetInfo4g(deviceId: String) {
        // The callback's info is emitted from a coroutine in viewModelScope rather than inside the
        // callback itself.
        MyNet4gInfo.Instant().findNetInfo4g(deviceId) { info ->
            handleNetInfo4g(info)
        }
    }

    private fun handleNetInfo4g(info: MyNetInfo.Info4g) {
        viewModelScope.launch {
            netInfo4g.emit(info)
        }
    }

    /**
     * Requests an upgrade check on each tick until isRefresh turns true, which only a 12060 result
     * does here. It returns isRefresh as it was at call time, so right after the 1032 path it
     * returns false.
     */
    fun refreshRecording(): Boolean {
        sceneJob?.cancel()
        sceneJob = repeatTask(keepPending = false) {
            if (isRefresh) {
                sceneJob?.cancel()
                return@repeatTask true
            } else {
                SettingManager.requestUpgradeCheck()
            }
            false
        }
        return isRefresh
    }
}
