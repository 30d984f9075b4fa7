/*
 * Backs a device settings screen. It mirrors device toggles (status indicator, cloud storage,
 * human shape, gun-ball link, light switch), storage figures, network info and device-info data as
 * flows for the UI. Setters write the new value into local state first, arm a loading timeout that
 * flips it back, mark the cached result as pending (-1) and send the command. Replies that reach
 * processResult or onResultReceived hide the loading and undo the change on failure. The refresh
 * methods run repeatTask bodies that read cached singleton results and stop their own Job once a
 * real value is present.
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
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ
import com.prinero.auvilink.mirelia.bean.devcie.LightSwitchJ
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

class SettingVM : BaseSetVM() {
    companion object {
        private const val TAG: String = "SettingVM"
    }

    /**
     * Starts false until refreshIndicatorStatus reads a cached status; setStatusIndicator changes
     * it before the reply, and reply 1012 with false flips it back.
     */
    private val statusIndicatorState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    val statusIndicatorFlow: StateFlow<Boolean> =
        statusIndicatorState.asStateFlow<Boolean>()

    private val gunBallLinkState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    val gunBallLinkFlow: StateFlow<Boolean> =
        gunBallLinkState.asStateFlow<Boolean>()

    private val cloudStorageState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    val cloudStorageFlow: StateFlow<Boolean> =
        cloudStorageState.asStateFlow<Boolean>()

    private val humanShapeState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    val humanShapeFlow: StateFlow<Boolean> =
        humanShapeState.asStateFlow<Boolean>()
    /**
     * Starts at 0, not null, and later holds whatever payload the 12060 notification carries, so
     * collectors must handle both an Int and that payload type.
     */
    private val eventState: MutableStateFlow<Any?> = MutableStateFlow<Any?>(0)
    val eventFlow: StateFlow<Any?> =
        eventState.asStateFlow<Any?>()

    /**
     * Has no replay or buffer, so the 1 emitted on reply 1032 reaches only collectors active at
     * that moment and is otherwise dropped.
     */
    private val resultEvents: MutableSharedFlow<Int> = MutableSharedFlow<Int>()

    val resultFlow: SharedFlow<Int> = resultEvents.asSharedFlow<Int>()

    /**
     * Holds the pollDeviceInfo task; reply 1032 cancels it.
     */
    private var timerJob: Job? = null
    /**
     * Set true by notification 12060 and cleared by pollDeviceInfo and five seconds after reply
     * 1032; refreshAlarm and isDrainAllowed read it.
     */
    private var refreshPending: Boolean = false

    /**
     * Holds total space, free space and battery in that order; battery starts at -1 until
     * refreshStorageInfo publishes real figures.
     */
    private val storageInfoState: MutableStateFlow<Triple<Int, Int, Int>> =
        MutableStateFlow<Triple<Int, Int, Int>>(Triple<Int, Int, Int>(0, 0, -1))

    val storageInfoFlow: StateFlow<Triple<Int, Int, Int>> =
        storageInfoState.asStateFlow()

    private var storageJob: Job? = null
    /**
     * Only stored and read through setLoading and isLoading; nothing else in this class changes
     * it.
     */
    private var loading: Boolean = false

    /**
     * Reads the connection on every access and builds a new StateFlow each time, so a caller
     * should collect one reference; without a connection or light-switch feature it returns a
     * constant flow of default data.
     */
    val lightSwitchFlow: StateFlow<LightSwitchJ.LightSwitchData>
        get() {
            val players = DeviceManager.connection?.lightSwitch
            val desiredDispatcher = players?.data
            return if (desiredDispatcher != null) {
                desiredDispatcher.stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(0L),
                    LightSwitchJ.LightSwitchData()
                )
            } else {
                MutableStateFlow<LightSwitchJ.LightSwitchData>(LightSwitchJ.LightSwitchData())
                    .asStateFlow()
            }
        }

    /**
     * Uses the same per-access pattern as lightSwitchFlow, with default AutoPauseScreenData when
     * the feature is absent.
     */
    val autoPauseScreenFlow: StateFlow<AutoPauseScreenJ.AutoPauseScreenData>
        get() {
            val autoPause = DeviceManager.connection?.autoPause
            val autoPauseData = autoPause?.data
            return if (autoPauseData != null) {
                autoPauseData.stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(0L),
                    AutoPauseScreenJ.AutoPauseScreenData()
                )
            } else {
                MutableStateFlow<AutoPauseScreenJ.AutoPauseScreenData>(AutoPauseScreenJ.AutoPauseScreenData())
                    .asStateFlow()
            }
        }

    /**
     * Assigned once in init, so it is tied to the connection present when the view model is built
     * and does not follow a later connection.
     */
    val deviceInfoFlow: StateFlow<DeviceInfoNewJ.DeviceInfoNewData>

    /**
     * Uses the same per-access pattern as lightSwitchFlow, with default CloudVideoDurationData
     * when the feature is absent.
     */
    val cloudVideoDurationFlow: StateFlow<CloudVideoDurationJ.CloudVideoDurationData>
        get() {
            val cloudDuration = DeviceManager.connection?.cloudDuration
            val cloudDurationData = cloudDuration?.data
            return if (cloudDurationData != null) {
                cloudDurationData.stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(0L),
                    CloudVideoDurationJ.CloudVideoDurationData()
                )
            } else {
                MutableStateFlow<CloudVideoDurationJ.CloudVideoDurationData>(
                    CloudVideoDurationJ.CloudVideoDurationData()
                )
                    .asStateFlow()
            }
        }
    /**
     * Filled only through loadNetInfo.
     */
    private val netInfoState: MutableStateFlow<MyNetInfo.Info4g> = MutableStateFlow<MyNetInfo.Info4g>(MyNetInfo.Info4g())

    val netInfoFlow: StateFlow<MyNetInfo.Info4g> =
        netInfoState.asStateFlow<MyNetInfo.Info4g>()

    /**
     * Holds the refreshAlarm task; notification 12060 cancels it.
     */
    private var checkJob: Job? = null


    private var indicatorJob: Job? = null

    init {
        val deviceInfoNew = DeviceManager.connection?.deviceInfoNew
        val deviceInfoData = deviceInfoNew?.data
        this.deviceInfoFlow = if (deviceInfoData != null) {
            deviceInfoData.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(0L),
                DeviceInfoNewJ.DeviceInfoNewData()
            )
        } else {
            MutableStateFlow<DeviceInfoNewJ.DeviceInfoNewData>(DeviceInfoNewJ.DeviceInfoNewData())
                .asStateFlow()
        }
    }

    /**
     * Status 1 emits true and status 0 emits false, then the body cancels its own job and returns
     * true. Any other status, such as the -1 written by setHumanShapeEnabled, calls
     * resetHumanShape and returns false. The method's return value only tests that the cached
     * status is not -1 when it returns.
     */
    fun refreshHumanShape(): Boolean {
        humanShapeJob?.cancel()
        humanShapeJob = repeatTask {
            if (MyHumanShape.Instance().getResult().status == 0 || MyHumanShape.Instance()
                    .getResult().status == 1
            ) {
                humanShapeState.emit(MyHumanShape.Instance().getResult().status == 1)
                humanShapeJob?.cancel()
                return@repeatTask true
            }
            DeviceManager.resetHumanShape()
            return@repeatTask false
        }
        return MyHumanShape.Instance().getResult().status != -1
    }


    /**
     * Handles replies by code inside viewModelScope and ignores codes it does not list. Codes 1012
     * and 1029 carry a Boolean success flag; false undoes the optimistic toggle. For example,
     * enabling cloud storage sets the state true, and a 1029 reply of false sets it back to false.
     */
    override fun processResult(result: Pair<Int?, Any?>) {
        viewModelScope.launch {
            when ((result.first)!!.toInt()) {
                1012 -> {
                    hideLoading()
                    if (!(result.second as Boolean)) {
                        statusIndicatorState.emit(
                            !statusIndicatorState.value
                        )
                    }
                }

                1033 -> {
                    LogHelper.d(TAG, "getDeviceInfo: MSG_SET_GET_DEVICE_INFO")
                    storageJob?.cancel()
                    // A battery of -1 clears the cached device info before the storage poll
                    // restarts, so the poll waits for fresh figures.
                    if (MyDeviceInfo2.Instant().getResult().battery == -1) {
                        MyDeviceInfo2.Instant().clear()
                    }
                    refreshStorageInfo()
                }

                1032 -> {
                    // Stops the 300-interval device-info poll started by pollDeviceInfo.
                    timerJob?.cancel()
                    resultEvents.emit(1)
                    // The five-second wait runs on IO in its own coroutine, so this reply handler
                    // finishes right away; refreshAlarm then restarts with refreshPending false.
                    viewModelScope.launch(Dispatchers.IO) {
                        delay(5000)
                        refreshPending = false
                        refreshAlarm()
                    }
                }


                1029 -> {
                    hideLoading()
                    if (!(result.second as Boolean)) {
                        cloudStorageState.emit(
                            !cloudStorageState.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirrors refreshHumanShape against MyCloudStorageOpenState, calling resetCloudStorage while
     * the status is neither 0 nor 1.
     */
    fun refreshCloudStorageOpen(): Boolean {
        cloudStatusJob?.cancel()
        cloudStatusJob = repeatTask {
            if (MyCloudStorageOpenState.Instance().getResult().status == 0 ||
                MyCloudStorageOpenState.Instance().getResult().status == 1
            ) {
                cloudStorageState.emit(MyCloudStorageOpenState.Instance().getResult().status == 1)
                cloudStatusJob?.cancel()
                return@repeatTask true
            }
            DeviceManager.resetCloudStorage()
            return@repeatTask false
        }
        return MyCloudStorageOpenState.Instance().getResult().status != -1
    }

    private var cloudStatusJob: Job? = null

    /**
     * Status 0 or 1 publishes false or true and ends the job; any other status calls
     * resetStatusIndicator and returns false without cancelling.
     */
    fun refreshIndicatorStatus(): Boolean {
        indicatorJob?.cancel()
        indicatorJob = repeatTask {

            when (MyStatusIndicatorInfo.Instance().getResult().status) {
                0 -> {
                    statusIndicatorState.emit(false)
                }

                1 -> {
                    statusIndicatorState.emit(true)
                }

                else -> {
                    DeviceManager.resetStatusIndicator()
                    return@repeatTask false
                }
            }
            indicatorJob?.cancel()
            return@repeatTask true
        }
        return MyStatusIndicatorInfo.Instance().getResult().status != -1
    }

    /**
     * Reply 1030 carries a numeric code. 0 and -3 keep the human-shape state and other codes undo
     * the toggle; -2 and -3 also show the timeout toast. For example, -2 undoes and shows the
     * toast, -3 only shows the toast, and 5 only undoes.
     */
    override fun onResultReceived(result: Pair<Int?, Any?>) {
        super.onResultReceived(result)
        viewModelScope.launch {
            when ((result.first)!!.toInt()) {
                1030 -> {
                    hideLoading()
                    if ((result.second as Number).toInt() != 0 && (result.second as Number).toInt() != -3) {
                        humanShapeState.emit(!humanShapeState.value)
                    }
                    if ((result.second as Number).toInt() == -2 || (result.second as Number).toInt() == -3) {
                        showToast(R.string.operation_timeout)
                    }
                }
            }
        }
    }

    override fun notifyResult(result: Pair<Int?, Any?>) {
        super.notifyResult(result)
        viewModelScope.launch {
            when ((result.first)!!.toInt()) {
                12060 -> {
                    // Cancels refreshAlarm's loop and sets refreshPending, which lets
                    // isDrainAllowed pass once the feature data checks are met.
                    checkJob?.cancel()
                    refreshPending = true
                    eventState.emit(result.second)
                }
            }
        }
    }

    /**
     * Each run either finishes once refreshPending is true or calls clearDeviceState and returns
     * false. The return value is refreshPending at call time.
     */
    fun refreshAlarm(): Boolean {
        checkJob?.cancel()
        checkJob = repeatTask(null, 0, 0L, false) {
            if (refreshPending) {
                checkJob?.cancel()
                return@repeatTask true
            }
            DeviceManager.clearDeviceState()
            return@repeatTask false
        }
        return refreshPending
    }

    private var humanShapeJob: Job? = null


    fun isLoading(): Boolean {
        return loading
    }

    fun setCloudStorageEnabled(checked: Boolean) {
        // Order matters. The state changes first, the timeout callback flips it back, and status
        // -1 makes refreshCloudStorageOpen treat the cache as pending until the device answers.
        cloudStorageState.value = checked
        showLoadingTimeOut {
            cloudStorageState.value = !cloudStorageState.value
        }
        MyCloudStorageOpenState.Instance().getResult().status = -1
        DeviceManager.setCloudStorageStatus(if (checked) 1 else 0)
    }


    fun setGunBallEnable(enable: Boolean) {
        // Acts only when the gun-ball feature exists and is enabled. The copied data gets enable
        // set to 1 or 0 before sendISet, and syncGunBallLink runs right away and again from the
        // send callback.
        DeviceManager.connection?.gunBallLink?.takeIf { it.enable() }?.let {
            val b = it.copyData() as GunBallLinkJ.GunBallLinkData?
            b?.run {
                b.enable = (if (enable) 1 else 0).toByte()
            }
            sendISet(it, b, 0, false) { s ->
                syncGunBallLink()
            }
            syncGunBallLink()
        }

    }

    /**
     * Follows the same order as setCloudStorageEnabled, writing -1 through setResult instead of
     * the status field.
     */
    fun setHumanShapeEnabled(checked: Boolean) {
        humanShapeState.value = checked
        showLoadingTimeOut {
            humanShapeState.value = !humanShapeState.value
        }
        MyHumanShape.Instance().setResult(-1)
        DeviceManager.setHumanShapeStatus(if (checked) 1 else 0)
    }

    fun setLightSwitch(checked: Boolean) {
        // Unlike setGunBallEnable, this does not check enable(); the copied data's en becomes 1 or
        // 0 and goes through setDeviceData.
        DeviceManager.connection?.lightSwitch?.let {
            val b = it.copyData() as LightSwitchJ.LightSwitchData?
            b?.run {
                b.en = if (checked) 1 else 0
            }
            setDeviceData(it, b)
        }

    }

    /**
     * Follows the same order as setCloudStorageEnabled, for the status indicator.
     */
    fun setStatusIndicator(checked: Boolean) {
        statusIndicatorState.value = checked
        showLoadingTimeOut {
            statusIndicatorState.value = !statusIndicatorState.value
        }
        MyStatusIndicatorInfo.Instance().getResult().status = -1
        DeviceManager.setStatusIndicatorStatus(if (checked) 1 else 0)
    }

    fun pollDeviceInfo() {
        timerJob?.cancel()
        // The body always returns false, so the poll never ends by itself; reply 1032 or a new
        // call cancels it.
        timerJob = repeatTask(null, 0, 300, false) {
            DeviceManager.refreshDeviceInfo()
            return@repeatTask false
        }
        refreshPending = false
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun loadNetInfo(deviceId: String) {
        // Emits through viewModelScope, so the callback's thread does not matter for the flow
        // update.
        MyNet4gInfo.Instant().findNetInfo4g(deviceId) { net ->
            viewModelScope.launch {
                netInfoState.emit(net)
            }
        }
    }

    /**
     * A negative totalSpace means the figures have not arrived; the body then calls
     * resetStorageInfo. Otherwise it publishes, for example totalSpace 32000, freeSpace 1000 and
     * battery 80 as Triple(32000, 1000, 80).
     */
    fun refreshStorageInfo(): Boolean {
        storageJob?.cancel()
        storageJob = repeatTask {
            if (MyDeviceInfo2.Instant().getResult().totalSpace < 0) {
                DeviceManager.resetStorageInfo()
                return@repeatTask false
            }
            storageInfoState.emit(
                Triple(
                    MyDeviceInfo2.Instant().getResult().totalSpace,
                    MyDeviceInfo2.Instant().getResult().freeSpace,
                    MyDeviceInfo2.Instant().getResult().battery
                )
            )
            storageJob?.cancel()
            return@repeatTask true
        }
        return MyDeviceInfo2.Instant().getResult().totalSpace >= 0
    }

    fun isDeviceInfoReady(): Boolean {
        val deviceInfoNew = DeviceManager.connection?.deviceInfoNew
        // With the feature present and enabled, this returns hasData. Otherwise, when the
        // connection or feature is missing or disabled, it falls back to refreshStorageInfo, which
        // also starts the storage poll.
        return deviceInfoNew?.takeIf { it.enable() }?.hasData() ?: refreshStorageInfo()
    }

    /**
     * Each of the four features blocks only when it is present, enabled and still without data. A
     * missing or disabled feature yields null, and null == false is false, so it is skipped; after
     * the checks the result is refreshPending.
     */
    override fun isDrainAllowed(): Boolean {
        val deviceInfoNew = DeviceManager.connection?.deviceInfoNew
        if (deviceInfoNew?.takeIf { it.enable() }?.hasData() == false) {
            Log.d(TAG, "dataGet deviceInfoNewJ: ")
            return false
        }
        val deviceFun = DeviceManager.connection?.autoPause
        if (deviceFun?.takeIf { it.enable() }?.hasData() == false) {
            Log.d(TAG, "dataGet autoPauseScreenJ: ")
            return false
        }
        val cloudDuration = DeviceManager.connection?.cloudDuration
        if (cloudDuration?.takeIf { it.enable() }?.hasData() == false) {
            Log.d(TAG, "dataGet cloudDurationJ: ")
            return false
        }
        val deviceFun2 = DeviceManager.connection?.lightSwitch
        if (deviceFun2?.takeIf { it.enable() }?.hasData() == false) {
            Log.d(TAG, "dataGet lightSwitchJ: ")
            return false
        }
        return refreshPending
    }

    fun syncGunBallLink(): Boolean {
        val gunBallLink = DeviceManager.connection?.gunBallLink
        if (gunBallLink != null && gunBallLink.enable()) {
            // hasData is read before fetchDeviceData, so the return value shows whether data
            // existed before this fetch. The callback publishes enable == 1 to gunBallLinkFlow.
            val hasData = gunBallLink.hasData()
            fetchDeviceData(gunBallLink) { b ->
                gunBallLinkState.emit(b.enable == 1)
            }
            return hasData
        }
        return false
    }
}
