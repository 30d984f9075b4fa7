/*
 * Backs the camera play screen. It turns device data, device callbacks and local toggles into
 * StateFlow and LiveData values that the UI observes. Device-side setters report an integer result
 * code through a callback, and only a success code changes local state. Alarm mode and detection
 * mode are kept as plain fields, filled by observeDeviceMode and toggleAlarm, and merged by
 * updateDetectionModeData into voiceModeLiveData. The history date lives in _storeDate and is only
 * applied to DeviceEventDataSource when applyStoreDateFirst or applyRecordModeFirst runs.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.HumanShapeBoxJ
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ
import com.prinero.auvilink.mirelia.bean.devcie.RBLightJ
import com.prinero.auvilink.mirelia.bean.devcie.enableVideoCall
import com.prinero.auvilink.mirelia.common.Callback
import com.prinero.auvilink.mirelia.data.AlarmRepository
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper
import com.prinero.auvilink.mirelia.tcp.TcpSession
import com.prinero.auvilink.mirelia.tcp.observe
import com.prinero.auvilink.network.DeviceConnection
import com.prinero.auvilink.network.DeviceManager
import com.prinero.auvilink.network.CommandBuffer
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * year, month and day seed the history date. playHistoryCB receives the times passed to tryReplay.
 * deviceInfo and autoPlay go on to CameraBaseVM.
 */
@StabilityInferred(parameters = 0)
open class IPCViewModel(
    deviceInfo: DeviceInfo,
    private val pushUrl: String,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val playHistoryCB: Callback,
    autoPlay: Boolean
) : CameraBaseVM(deviceInfo, autoPlay) {

    /**
     * Only stored and read back through setPlayStatus, setPlayStatusValue and getPlayStatus;
     * nothing in this class interprets the value.
     */
    private var playStatus = 0
    private var lastMode = 0
    /**
     * Both start at -1, meaning not yet known, and voiceModeLiveData stays -1 until both are
     * non-negative.
     */
    private var alarmMode = -1
    private var detectionMode = -1


    /**
     * Although lazy, this is first touched while _muteState is initialised, so it is opened during
     * construction.
     */
    private val voicePrefs: SharedPreferences by lazy {
        context.getSharedPreferences("DEVICE_VOICE", Context.MODE_PRIVATE)
    }

    /**
     * There is no replay and no extra buffer, so an event emitted while the LiveData has no active
     * observer is dropped rather than queued.
     */
    private val _event = MutableSharedFlow<IPCEvent>(
        extraBufferCapacity = 0
    )
    val event: LiveData<IPCEvent> = _event.asLiveData()

    private val _storeDate = MutableStateFlow(Triple(year, month, day))

    val storeDate = _storeDate.asStateFlow()

    /**
     * Restores the mute flag saved per device under deviceUuid, defaulting to false.
     */
    private val _muteState: MutableStateFlow<Boolean> =
        MutableStateFlow(voicePrefs.getBoolean(deviceUuid, false))
    private val muteState: LiveData<Boolean> = _muteState.asLiveData()

    val isSpecialDevice = DeviceTypeHelper.isSpecialDevice(deviceInfo.deviceType)

    private var pageVisible = true

    /**
     * Holds the last value passed to emitStreamState and starts at 0.
     */
    private val _clientTypeState: MutableStateFlow<Int> = MutableStateFlow(0)
    private val clientTypeState = _clientTypeState.asStateFlow()

    /**
     * May be null when DeviceManager has no connection for this uuid; most device actions below
     * then return without doing anything.
     */
    val device: DeviceConnection? by lazy { DeviceManager.getInstance().getDevice(deviceUuid) }

    private val playHistoryHelper: DeviceEventDataSource by lazy {
        DeviceEventDataSource(context, deviceUuid, pushUrl)
    }

    private val cloudLiveData: LiveData<Int> by lazy {
        getCloudHelper().getData()
    }


    private val _nightModeLiveData: MutableStateFlow<Int> = MutableStateFlow(-1)
    private val nightModeLiveData = _nightModeLiveData.asLiveData()

    /**
     * Maps C0's data to its mode. WhileSubscribed(0) stops collecting as soon as the last observer
     * leaves. A missing device or C0 gives a constant -1.
     */
    private val detectionModeLiveData: LiveData<Int> = (device?.C0?.data?.map {
        it.mode
    }?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), -1)
        ?: MutableStateFlow(-1).asStateFlow()).asLiveData()

    private val _humanShapeEnableLiveData: MutableStateFlow<Int> = MutableStateFlow(-1)
    private val humanShapeEnableLiveData = _humanShapeEnableLiveData.asLiveData()

    private val _voiceModeLiveData: MutableStateFlow<Int> = MutableStateFlow(-1)
    val voiceModeLiveData = _voiceModeLiveData.asLiveData()

    /**
     * Same pattern as detectionModeLiveData, but exposes E0's enable field.
     */
    private val rbLightLiveData: LiveData<Int> = (device?.E0?.data?.map {
        it.enable
    }?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), -1)
        ?: MutableStateFlow(-1).asStateFlow()).asLiveData()


    private val cloudHelper: AlarmRepository by lazy {
        AlarmRepository(device)
    }

    protected fun getCloudHelper() = cloudHelper

    /**
     * first is whether the call view is shown and second is whether the camera is on.
     */
    private val _callState = MutableStateFlow(Pair(false, false))
    private val showVideoCall = _callState.asLiveData()


    /**
     * The call view only appears after enableVideoCall succeeds, and it carries the caller's
     * camera flag. On failure _callState is left unchanged.
     */
    fun setCameraEnable(cameraEnable: Boolean) {
        val device = device ?: return

        launchBlock {
            val result = device.enableVideoCall()
            if (result.isSuccess) {
                Log.d(TAG, "enterCall showVideoCall: true")
                _callState.emit(Pair(true, cameraEnable))
            } else {
                showToast(R.string.settings_error)
            }
        }

    }

    /**
     * Same as setCameraEnable, but always with the camera on.
     */
    fun enterCall() {
        val device = device ?: return

        launchBlock {
            val result = device.enableVideoCall()
            if (result.isSuccess) {
                _callState.update {
                    it.copy(first = true, second = true)
                }
            } else {
                showToast(R.string.settings_error)
            }
        }

    }

    fun exitCall() {
        launchBlock {
            Log.d(TAG, "enterCall showVideoCall: false")
            _callState.emit(Pair(false, false))
        }
    }

    fun refreshCloudStatus() {
        launchBlock {
            getCloudHelper().refresh()
        }
    }

    fun getCloudStatus() = cloudLiveData

    /**
     * Branches on the current cloud status. -1 shows a failure toast, 0 enables, 1 disables, and
     * null or any other value does nothing. On result code 0 the new alarm mode is merged with the
     * current detection mode; for example, detection 2 becomes voice mode 2 when enabling and 12
     * when disabling.
     */
    fun toggleAlarm() {
        launchBlock {
            when (getCloudStatus().value) {
                -1 -> showToast(R.string.setting_fail)
                0 -> getCloudHelper().setEnable(true) {
                    when (it) {
                        -3, -2 -> showToast(2131952819)
                        0 -> {
                            showToast(R.string.save_success)
                            setAlarmMode(1)
                            updateDetectionModeData(detectionMode, alarmMode)
                        }

                        else -> {}
                    }
                }

                1 -> getCloudHelper().setEnable(false) {
                    when (it) {
                        -3, -2 -> showToast(2131952819)
                        0 -> {
                            showToast(R.string.save_success)
                            setAlarmMode(0)
                            updateDetectionModeData(detectionMode, alarmMode)
                        }
                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Both conditions must hold: cloudStatus is 0 and the device functions report cloud support.
     */
    fun isCloudSupported(): Boolean {
        return deviceInfo.cloudStatus == 0 &&
                DeviceTypeHelper.isCloudSupported(deviceInfo.deviceFunction)
    }

    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
    }

    fun isPageVisible() = pageVisible

    /**
     * Reads the LiveData value, which is null while no observer is active. Null is treated as
     * true, so the new value becomes false. The new value is written to prefs right away so the
     * next view model for this device starts with it.
     */
    fun toggleMute() {
        val timeZone = muteState.value
        val open = !(timeZone ?: true)

        val tipLabel = if (open) {
            R.string.mute
        } else R.string.voice_open
        viewModelScope.launch {
            _muteState.emit(open)
        }
        showToast(tipLabel)

        voicePrefs.edit().putBoolean(deviceUuid, open).apply()
    }

    /**
     * Flips the last known value between 0 and 1. Any other value, such as -1 before
     * refreshHumanShape has delivered data, shows a failure toast and sends nothing. Result 0
     * publishes the new value and result 2 shows a dedicated error.
     */
    fun setHumanShapeEnable() {
        launchBlock {
            val data = HumanShapeBoxJ.HumanShapeBoxData()
            val enable = _humanShapeEnableLiveData.value
            val newEnable = when (enable) {
                0 -> 1
                1 -> 0
                else -> -1
            }
            data.enable = newEnable.toByte()
            if (newEnable == -1) {
                showToast(R.string.setting_fail)
            } else {
                device?.t0?.setIDataIfEnable(data) {
                    when (it) {
                        0 -> {
                            showToast(R.string.save_success)
                            launchBlock {
                                _humanShapeEnableLiveData.emit(data.enable.toInt())
                            }
                        }

                        2 -> {
                            showToast(R.string.human_shape_error)
                        }

                        else -> {}
                    }
                }
            }
        }

    }

    fun setPlayStatus(status: Int) {
        this.playStatus = status
    }

    fun getPlayStatus() = playStatus

    /**
     * Works on a copy of E0's data. Any enable value other than 1 becomes 1. Only success gives
     * feedback; a failed setData stays silent.
     */
    fun toggleRbLight() {
        viewModelScope.launch {
            val device = device ?: return@launch
            val fun0 = device.E0 ?: return@launch
            val rbLightJData = fun0.copyData() as RBLightJ.RBLightJData? ?: return@launch

            if (rbLightJData.enable == 1) {
                rbLightJData.enable = 0
            } else {
                rbLightJData.enable = 1
            }
            val result = fun0.setData(rbLightJData)
            if (result.isSuccess) {
                showToast(R.string.save_success)

            }
        }
    }

    fun setLastMode(newMode: Int) {
        lastMode = newMode
    }

    protected fun getLastMode() = lastMode

    /**
     * Has the same effect as setPlayStatus.
     */
    fun setPlayStatusValue(playStatus: Int) {
        this.playStatus = playStatus
    }

    fun startDeviceLog(deviceId: String) {
        DeviceLogHelper.start(deviceId)
    }

    fun stopDeviceLog(deviceId: String) {
        DeviceLogHelper.stop(deviceId)
    }

    fun emitStreamState(streamState: Int) {
        viewModelScope.launch {
            _clientTypeState.emit(streamState)
        }
    }

    fun startPlay(playType: PlayType, clientType: Int) {
        viewModelScope.launch {
            PlayHistoryRecorder.start(playType, clientType)
        }
    }

    /**
     * Builds a CommandBuffer and sends its bytes and length to this device through DeviceManager.
     */
    fun stopReplay() {
        val call = CommandBuffer(0x04)
        DeviceManager.getInstance().send(deviceUuid, 0x0915, 0x64, call.data, call.datalen)
    }

    fun reportPlayType(playType: PlayType, clientType: Int) {
        PlayHistoryRecorder.report(playType, clientType)
    }

    fun emitEvent(event: IPCEvent) {
        launchBlock {
            _event.emit(event)
        }
    }

    /**
     * Hands the time to the callback given at construction; this class does not start the replay
     * itself.
     */
    fun tryReplay(time: Long) {
        LogHelper.b(TAG, "tryReplay: $time")
        playHistoryCB.call(time)
    }



    /**
     * Only changes the stored date. History is not reloaded until applyStoreDateFirst or
     * applyRecordModeFirst is called.
     */
    fun setStoreDate(year: Int, month: Int, day: Int) {
        viewModelScope.launch {
            _storeDate.emit(Triple(year, month, day))
        }
    }

    /**
     * Reloads history from scratch for the stored date, bounded by the device's storeDays.
     */
    fun applyStoreDateFirst() {
        launchBlock {
            val value = _storeDate.value
            getPlayHistoryHelper().refresh(
                value.first,
                value.second,
                value.third,
                deviceInfo.storeDays
            )
        }
    }

    /**
     * Unlike applyStoreDateFirst, this asks for the next page for the stored date instead of
     * refreshing.
     */
    fun applyRecordModeFirst() {
        launchBlock {
            val value = _storeDate.value
            getPlayHistoryHelper().loadNextPage(
                value.first,
                value.second,
                value.third,
                deviceInfo.storeDays
            )
        }
    }

    fun getPlayHistoryUiState() = getPlayHistoryHelper().state
    fun getPlayHistoryState() = getPlayHistoryHelper().events

    private fun getPlayHistoryHelper(): DeviceEventDataSource = playHistoryHelper

    fun emitDefaultEvent() {
        emitEvent(IPCEvent.Default)
    }

    fun getNightModeLiveData() = nightModeLiveData

    fun getDetectionModeLiveData() = detectionModeLiveData

    fun getHumanShapeEnableLiveData() = humanShapeEnableLiveData

    fun getRbLightLiveData() = rbLightLiveData

    fun getMuteLiveData() = muteState

    fun getClientTypeState() = clientTypeState

    fun getShowVideoCall() = showVideoCall


    /**
     * Opens a TcpSession on the IO dispatcher, using deviceUuid without its first four characters,
     * so the uuid must be at least four long. Each result is handled on Main: success passes the
     * value, or false when it is null, while a failure is logged and reported as false. Collection
     * lasts until viewModelScope is cancelled.
     */
    fun observePlayHistory(myCallback: Callback) {
        viewModelScope.launch(Dispatchers.IO){
            TcpSession(
                deviceUuid.substring(4),
                deviceInfo.p2pIp
            ).apply {
                connect()
            }.run {
                observe(false).collect {
                    withContext(Dispatchers.Main){
                        if (it.isSuccess) {
                            val isOn = it.getOrNull() ?: false
                            myCallback.call(isOn)
                        }
                        it.exceptionOrNull()?.let { it1 ->
                            LogHelper.c(
                                TAG,
                                "deviceTurnOff error $it1"
                            )
                            myCallback.call(false)
                        }
                    }


                }
            }
        }

    }

    private fun setAlarmMode(mode: Int) {
        this.alarmMode = mode
    }

    private fun setDetectionMode(mode: Int) {
        this.detectionMode = mode
    }

    /**
     * Both inputs must be known. Alarm off adds 10 and alarm on adds 0, so detection 3 with alarm
     * 0 gives 13, and detection 3 with alarm 1 gives 3. If either is negative, the result is -1.
     */
    private fun updateDetectionModeData(detection: Int, alarm: Int) {
        Log.d(
            TAG,
            "updateDetectionModeData detection:$detection, alarm:$alarm "
        )
        if (detection >= 0 && alarm >= 0) {
            // alarm off shifts the mode by 10
            val offset = if (alarm == 0) {
                10
            } else {
                0
            }
            _voiceModeLiveData.update { detection + offset }
        } else _voiceModeLiveData.update { -1 }

    }


    /**
     * Takes the alarm mode from the device's enable field and recomputes voice mode using whatever
     * detection mode is known so far.
     */
    private fun onSetIntelliAlarmJ(data: IntelliAlarmJ.IntelliAlarmData) {
        setAlarmMode(data.enable)

        Log.d(
            TAG,
            "intelliAlarmJ updateDetectionModeData detection:$detectionMode, alarm:$alarmMode "
        )
        updateDetectionModeData(detectionMode, alarmMode)
    }

    /**
     * Alarm mode arrives once through k0's callback, while detection mode keeps updating from D0's
     * flow. Whichever arrives second produces the first non -1 voice mode. collectLatest keeps the
     * coroutine alive for the view model's lifetime.
     */
    fun observeDeviceMode() {
        device?.k0?.getData1 { data ->
            onSetIntelliAlarmJ(data)

        }
        viewModelScope.launch {
            device?.D0?.data?.collectLatest {
                setDetectionMode(it.mode)

                Log.d(
                    TAG,
                    "detectionModeJ updateDetectionModeData detection:$detectionMode, alarm:$alarmMode "
                )
                updateDetectionModeData(detectionMode, alarmMode)
            }

        }
    }


    /**
     * Only publishes when q0 exists and its getDataIfEnable delivers data; otherwise
     * nightModeLiveData stays -1.
     */
    fun observeNightMode() {
        device?.q0?.let { fun0 ->
            fun0.getDataIfEnable { data->
                onSetNightModeJ(data)
            }
        }
    }

    private fun onSetNightModeJ(data: NightModeJ.NightModeJData) {
        launchBlock {
            _nightModeLiveData.emit(data.mode)
        }
    }

    /**
     * Clears t0 before requesting its data. The delivered value seeds the state that
     * setHumanShapeEnable flips.
     */
    fun refreshHumanShape() {
        device?.t0?.realClear()
        device?.t0?.let { fun0 ->
            fun0.getDataIfEnable { data->
                onSetHumanShapeBox(data)
            }
        }
    }

    /**
     * Publishes the device's byte value as an Int, so only 0 or 1 lets setHumanShapeEnable send a
     * change.
     */
    private fun onSetHumanShapeBox(data: HumanShapeBoxJ.HumanShapeBoxData) {
        launchBlock {
            _humanShapeEnableLiveData.emit(data.enable.toInt())
        }
    }
}
