/*
 * Holds the state for a camera play screen: the active play mode, the player status, title bar
 * fields, detection and alarm toggles, event lists, video call state and a per-device voice
 * preference. Starting values come from SavedStateHandle arguments and from `device`, and the
 * second init block derives the first mode, title, player state, source and stream mode from them.
 * Each piece of state is a private MutableStateFlow changed by the public methods and exposed as a
 * read-only StateFlow or as LiveData. Feature toggles read the current exposed value, write
 * through the CameraDevice feature objects and report the outcome with resource toasts.
 * Declaration order matters: the date fields and mode flows are assigned in init blocks before
 * later properties such as matchFlow read them.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.bean.devcie.HumanShapeBoxJ
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ
import com.prinero.auvilink.mirelia.bean.devcie.disableVideoCall
import com.prinero.auvilink.mirelia.bean.devcie.enableVideoCall
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.mirelia.data.AlarmVLDataSource
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.tcp.JjTcpClient
import com.prinero.auvilink.mirelia.tcp.statusSet
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

open class PlayViewModel2(
    private val savedStateHandle: SavedStateHandle
) : UpgradePlayViewModel(savedStateHandle) {

    /**
     * Set only by updateDormant; resetStreamMode, switchToPlayback and isOfflineOrDormant read it
     * to choose between live, card and cloud paths.
     */
    protected var isDormant: Boolean = false
        private set
    /**
     * Stays null until setPlayCallbacks runs, so onEventClick does nothing before then; the
     * current source decides which of the two is used.
     */
    private var playCloudCB: NonNullValueCallback<Long>? = null
    private var playHistoryCB: NonNullValueCallback<Long>? = null
    var playTime: Long = 0L

    /**
     * Lazy SharedPreferences file holding one boolean per deviceUuid; voiceState reads it at
     * construction and toggleVoice writes it back.
     */
    private val voicePrefs by lazy { context.getSharedPreferences("DEVICE_VOICE", Context.MODE_PRIVATE) }

    /**
     * Read from the saved-state key "IS_DEVICE_OFFLINE", false when absent; it affects the
     * starting mode, the Offline player state and the stream mode choices.
     */
    protected val isVoiceFlag: Boolean = savedStateHandle.get<Boolean>("IS_DEVICE_OFFLINE") ?: false
    /**
     * Base address built from device.pushIp and handed to DeviceEventDataSource for event queries.
     */
    private val url: String = "http://" + device.pushIp + "/ipc"

    /**
     * When device.deviceType is "4", this channel name replaces the camera name as the subtitle.
     */
    var realChannelName: String = savedStateHandle.get<String>("channelNameReal") ?: ""
        private set
    var channelIndex: Int = savedStateHandle.get<Int>("channelName") ?: 0
        private set
    /**
     * Returned by isSupportPtz and combined with isDormant in isOfflineOrDormant.
     */
    var isSupportFlag: Boolean = DeviceTypes.isDeviceSupported(deviceUuid)
        private set

    /**
     * One TitleUiState holds every title bar field, and each derived flow maps a single field
     * through distinctUntilChanged, so updating one field does not re-emit the others.
     */
    private val uiState = MutableStateFlow(TitleUiState())
    private val uiStateFlow = uiState.asStateFlow()
    val subtitleFlow: Flow<String?> = uiState.map { it.subtitle }.distinctUntilChanged()
    val titleResFlow: Flow<Int> = uiState.map { it.titleRes }.distinctUntilChanged()
    val settingVisibleFlow: Flow<Boolean> = uiState.map { it.settingVisible }.distinctUntilChanged()
    val shareVisibleFlow: Flow<Boolean> = uiState.map { it.shareVisible }.distinctUntilChanged()

    private val currentYear: Int
    private val currentMonth: Int
    private val currentDay: Int

    init {
        // Today's date is fixed at construction. Calendar.MONTH is zero-based, hence the +1: March
        // reads 2 and is stored as 3.
        val calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = calendar.get(Calendar.MONTH) + 1
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * A positive value forces the screen to start in CLOUD mode.
     */
    var cloudTime: Long = savedStateHandle.get<Long>("cloudTime") ?: 0L
        private set

    /**
     * These flows have no initializer and are assigned in the init block below, because their
     * starting values depend on one another.
     */
    protected val playType: MutableStateFlow<PlayMode>
    val playTypeFlow: StateFlow<PlayMode>
    private val playerState: MutableStateFlow<PlayerState>
    val playerStateFlow: StateFlow<PlayerState>
    private val isAudioOn: MutableStateFlow<PlaybackSource>
    private val streamMode: MutableStateFlow<StreamMode>
    val isAudioFlag: StateFlow<PlaybackSource>
    val streamModeFlag: StateFlow<StreamMode>

    init {
        // Traced: cloudTime 0 with isVoiceFlag false gives LIVE whatever cloudStatus is; cloudTime
        // 0, isVoiceFlag true and cloudStatus 1 gives CLOUD; any positive cloudTime gives CLOUD.
        val initialPlayType = if (cloudTime <= 0L && (!isVoiceFlag || device.cloudStatus != 1)) {
            PlayMode.LIVE
        } else {
            PlayMode.CLOUD
        }
        playType = MutableStateFlow(initialPlayType)
        playTypeFlow = playType.asStateFlow()

        val displayName =
            if ("4" == device.deviceType) realChannelName else device.strCameraName
        // The `!!` throws if the chosen name is null.
        uiState.update { it.copy(subtitle = displayName!!) }

        val titleRes = if (initialPlayType == PlayMode.CLOUD) 2131953365 else 2131952784
        uiState.update { it.copy(titleRes = titleRes) }
        // Settings show for devices that are not shared, or whenever the test environment is
        // active. Share shows only for devices that are not shared.
        uiState.update { it.copy(settingVisible = !device.isShare || DebugSettings.isTestEnvActive()) }
        uiState.update { it.copy(shareVisible = !device.isShare) }

        // Only a LIVE start with isVoiceFlag set begins as Offline; every other start begins as
        // Connecting.
        playerState = if (initialPlayType == PlayMode.LIVE && isVoiceFlag) {
            MutableStateFlow(PlayerState.Offline)
        } else {
            MutableStateFlow(PlayerState.Connecting)
        }
        playerStateFlow = playerState.asStateFlow()

        // A CLOUD start pairs CloudPlayback with stream mode TF when isVoiceFlag is set and TI
        // otherwise. A LIVE start uses LiveState with TB, the same pair that switchToLive sets.
        if (initialPlayType == PlayMode.CLOUD) {
            isAudioOn = MutableStateFlow(PlaybackSource.CloudPlayback)
            streamMode = if (isVoiceFlag) {
                MutableStateFlow(StreamMode.PTZ_MODE_TF)
            } else {
                MutableStateFlow(StreamMode.PTZ_MODE_TI)
            }
        } else {
            isAudioOn = MutableStateFlow(PlaybackSource.LiveState)
            streamMode = MutableStateFlow(StreamMode.PTZ_MODE_TB)
        }
        isAudioFlag = isAudioOn.asStateFlow()
        streamModeFlag = streamMode.asStateFlow()
    }

    var isVoiceSupport: Boolean = DeviceTypes.isNvrCapable(device.deviceType)
        private set

    /**
     * Looked up once on first access. Every feature call below goes through `?.`, so it does
     * nothing when this is null.
     */
    val deviceInfo: CameraDevice? by lazy { CameraManager.getInstance().getCamera(deviceUuid) }
    protected val alarmDataSource by lazy { AlarmVLDataSource(deviceInfo) }
    /**
     * Lazy, so the repository is built on the first read of eventListFlow or eventLoadFlow, or on
     * the first call to requestEvents.
     */
    private val devEvtDataRepo by lazy { DeviceEventDataSource(context, deviceUuid, url) }

    /**
     * Seeded from the stored preference for this deviceUuid, false when nothing is stored.
     */
    private val voiceState = MutableStateFlow(voicePrefs.getBoolean(deviceUuid, false))
    val voiceStateLiveData: LiveData<Boolean> = voiceState.asLiveData()

    var readyFlag: Boolean = true

    /**
     * The shared flow has no replay, so an event emitted while nothing collects the LiveData is
     * not delivered later.
     */
    private val uiEvents = MutableSharedFlow<PlayUiEvent>()
    val uiEventsLiveData: LiveData<PlayUiEvent> = uiEvents.asLiveData()

    /**
     * Holds year, month (1-based) and day, starting at today. requestEvents, requestMoreEvents and
     * getSelectedDateText all read whatever date is current.
     */
    private val matchFlow = MutableStateFlow(Triple(currentYear, currentMonth, currentDay))
    val selectedDate: StateFlow<Triple<Int, Int, Int>> = matchFlow.asStateFlow()

    /**
     * The first value is whether a call is shown and the second is whether the camera is enabled.
     * enterCall sets it and exitCall and hideVideoCall reset it.
     */
    private val videoCallState = MutableStateFlow(false to false)
    val videoCallLiveData: LiveData<Pair<Boolean, Boolean>> = videoCallState.asLiveData()

    private val streamState = MutableStateFlow(0)
    val streamStateFlow: StateFlow<Int> = streamState.asStateFlow()

    /**
     * Lazy because alarmDataSource is lazy. toggleAlarm branches on -1, 0 and 1.
     */
    val alarmState: LiveData<Int> by lazy { alarmDataSource.alarmLiveData }

    /**
     * -1 means no value has been received yet, and the toggles treat -1 as unknown and show a hint
     * instead.
     */
    private val nightModeState = MutableStateFlow(-1)
    val nightModeLiveData: LiveData<Int> = nightModeState.asLiveData()

    private val humanShapeState = MutableStateFlow(-1)
    val humanShapeLiveData: LiveData<Int> = humanShapeState.asLiveData()

    /**
     * Maps the feature's enable field and shares it in viewModelScope while the LiveData is
     * observed, starting at -1. Without the device or the feature the value stays at -1, so
     * toggleCarShape shows the hint toast.
     */
    val carShapeLiveData: LiveData<Int> = (deviceInfo?.carShapeBox?.getData()
        ?.map { it.enable }
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), -1)
        ?: MutableStateFlow(-1).asStateFlow()).asLiveData()

    val petShapeLiveData: LiveData<Int> = (deviceInfo?.petShapeBox?.getData()
        ?.map { it.enable }
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), -1)
        ?: MutableStateFlow(-1).asStateFlow()).asLiveData()

    /**
     * The combined value written by updateDetectionModeData; it stays at -1 until both halves are
     * known.
     */
    private val detectionAlarmState = MutableStateFlow(-1)
    val detectionAlarmLiveData: LiveData<Int> = detectionAlarmState.asLiveData()

    /**
     * Holds the detection mode list with the alarm value. setIntelliAlarmMode acts only when the
     * list is non-empty and alarm is not -1.
     */
    private val humanShapeFlow = MutableStateFlow(DetectionModeInfo(-1, emptyList()))
    val detectionModesLiveData: LiveData<DetectionModeInfo> = humanShapeFlow.asLiveData()

    /**
     * Cached halves of the combined detection state, both -1 until loaded. Every update rewrites
     * one half and then recombines it with the other.
     */
    private var recordEnable = -1
    private var detectionEnable = -1

    /**
     * Built the same way as the car and pet flows. toggleRBLight reads the device data directly,
     * not this value.
     */
    val rbLightLiveData: LiveData<Int> = (deviceInfo?.rbLight?.getData()
        ?.map { it.enable }
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), -1)
        ?: MutableStateFlow(-1).asStateFlow()).asLiveData()

    /**
     * Filled by onEventGet from "frame_timestamp" events.
     */
    private val frameTimestamp = MutableStateFlow("")
    val frameTimestampFlow: StateFlow<String> = frameTimestamp.asStateFlow()

    fun playTypeFlow(): Flow<PlayMode> = playTypeFlow

    fun playAreaFlow(): Flow<PlayerState> = playerStateFlow

    fun controlAreaFlow(): Flow<PlaybackSource> = isAudioFlag

    fun navAreaFlow(): Flow<StreamMode> = streamModeFlag

    fun frameTimestampFlow(): Flow<String> = frameTimestampFlow

    fun headBarVisibleFlow(): Flow<Boolean> = VisibleFlow(uiStateFlow)

    fun deviceNameFlow(): Flow<Pair<String, Int>> = TitleSubtitlePairFlow(uiStateFlow)

    fun headerRightVisibleFlow(): Flow<Boolean> = SettingVisibleFlow(uiStateFlow)

    fun shareVisibleFlow(): Flow<Boolean> = ShareVisibleFlow(uiStateFlow)

    fun getShareInfo() = device

    fun getDateText(): String = todayDate()

    fun isSupportPtz(): Boolean = isSupportFlag

    /**
     * These getters touch devEvtDataRepo, which creates the lazy repository on first use.
     */
    val eventListFlow get() = devEvtDataRepo.state

    val eventLoadFlow get() = devEvtDataRepo.events

    private fun onIntelliAlarmData(data: IntelliAlarmJ.IntelliAlarmData) {
        // Only the alarm half changes here. If detectionEnable is still -1, the combined value
        // stays -1.
        recordEnable = data.enable.toInt()
        Log.d(tag, "intelliAlarmJ updateDetectionModeData detection:$detectionEnable, alarm:$recordEnable ")
        updateDetectionModeData(detectionEnable, recordEnable)
    }

    private fun onHumanShapeData(data: HumanShapeBoxJ.HumanShapeBoxData) {
        // Posted through launchOnMain, not written directly.
        launchOnMain { humanShapeState.value = data.enable.toInt() }
    }

    private fun onNightModeData(data: NightModeJ.NightModeJData) {
        launchOnMain { nightModeState.value = data.mode.toInt() }
    }

    private fun updateTitle(playType: PlayMode) {
        // NONE reuses the HISTORY resource when the source is CardPlayback and the CLOUD resource
        // otherwise.
        val titleRes = when (playType) {
            PlayMode.LIVE -> 2131952784
            PlayMode.HISTORY -> 2131953364
            PlayMode.NONE -> if (isAudioOn.value == PlaybackSource.CardPlayback) 2131953364 else 2131953365
            PlayMode.CLOUD -> 2131953365
        }
        uiState.update { it.copy(titleRes = titleRes) }
        // Unlike the init block, settings and share are also hidden in every mode other than LIVE.
        uiState.update {
            it.copy(settingVisible = (!device.isShare || DebugSettings.isTestEnvActive()) && playType == PlayMode.LIVE)
        }
        uiState.update { it.copy(shareVisible = !device.isShare && playType == PlayMode.LIVE) }
    }

    // Detection state combines both values; a disabled alarm is encoded as detection + 10.
    private fun updateDetectionModeData(detection: Int, alarm: Int) {
        Log.d(tag, "updateDetectionModeData detection:$detection, alarm:$alarm ")
        // The alarm is stored in the mode info even when it is negative.
        humanShapeFlow.update { it.copy(alarm = alarm) }
        // For example, detection 2 with alarm 0 gives 12, detection 2 with alarm 1 gives 2, and
        // any negative half gives -1.
        if (detection >= 0 && alarm >= 0) {
            var value = detection
            if (alarm == 0) {
                value += 10
            }
            detectionAlarmState.update { value }
        } else {
            detectionAlarmState.update { -1 }
        }
    }

    private fun formatDate(year: Int, month: Int, day: Int): String {
        // Month and day are not padded. Month 3, day 5 gives "Y-3-5", which SimpleDateFormat
        // parses leniently and reformats as "Y/03/05". On a ParseException or a null date, the
        // unpadded dash text is returned.
        val dateText = "$year-$month-$day"
        try {
            val date: Date? = SimpleDateFormat(
                "yyyy-MM-dd",
                AppConst.getInstance().resources.configuration.locale
            ).parse(dateText)
            if (date != null) {
                return SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateText
    }

    fun onPlayEnd() {
        playerState.update { PlayerState.FileEnd }
    }

    fun sendStreamCommand() {
        // Sends the writer's buffer and its current position as the control payload for this
        // device.
        val writer = PacketWriter(4)
        CameraManager.getInstance().sendControlData(deviceUuid, 2325, 100, writer.data, writer.position)
    }

    fun loadDetectionMode() {
        // Two sources feed the combined state: the intelli alarm callback sets recordEnable, and
        // the coroutine refreshes detectionMode and then collects it. Each emission updates the
        // modes and recombines the halves. The collector runs until viewModelScope is cancelled,
        // so each call adds another one.
        deviceInfo?.intelliAlarmCtl?.getData1 { data -> onIntelliAlarmData(data as IntelliAlarmJ.IntelliAlarmData) }
        viewModelScope.launch {
            deviceInfo?.detectionMode?.refreshData()
            deviceInfo?.detectionMode?.getData()?.collectLatest { data ->
                detectionEnable = data.detection
                humanShapeFlow.update { it.copy(modes = data.modes) }
                updateDetectionModeData(detectionEnable, recordEnable)
            }
        }
    }

    fun isHistoryPlayback(): Boolean = isAudioOn.value == PlaybackSource.CardPlayback

    fun isCloudPlayback(): Boolean = isAudioOn.value == PlaybackSource.CloudPlayback

    fun onCmdFail() {
        playerState.update { PlayerState.CmdFail }
    }

    fun onPlaying() {
        playerState.update { PlayerState.Playing }
    }

    fun requestEvents() {
        launchOnMain {
            // The date is read when the coroutine runs, and device.storeDays is passed with it.
            val date = matchFlow.value
            devEvtDataRepo.refresh(date.first, date.second, date.third, device.storeDays)
        }
    }

    fun sendUiEvent(event: PlayUiEvent) {
        launchOnMain { uiEvents.emit(event) }
    }

    fun requestMoreEvents() {
        launchOnMain {
            val date = matchFlow.value
            devEvtDataRepo.loadNextPage(date.first, date.second, date.third, device.storeDays)
        }
    }

    /**
     * Going dormant forces LIVE mode, the live title, the Dormant state, LiveState and TB. Passing
     * false only clears the flag and restores nothing.
     */
    fun updateDormant(dormant: Boolean) {
        isDormant = dormant
        if (dormant && playType.value != PlayMode.CLOUD) {
            playerState.value = PlayerState.Dormant
        }
        if (dormant) {
            playType.update { PlayMode.LIVE }
            uiState.update { it.copy(titleRes = 2131952784) }
            playerState.update { PlayerState.Dormant }
            isAudioOn.update { PlaybackSource.LiveState }
            streamMode.update { StreamMode.PTZ_MODE_TB }
        }
    }

    fun pause() {
        // Cloud playback is left in its current state.
        if (playType.value != PlayMode.CLOUD) {
            playerState.value = PlayerState.Paused
        }
    }

    fun suspendPlay() {
        // Only LIVE and HISTORY can become Suspended. updateStreamState then keeps Suspended
        // instead of overwriting it with Connecting or Disconnected.
        if (playType.value != PlayMode.LIVE && playType.value != PlayMode.HISTORY) {
            return
        }
        playerState.value = PlayerState.Suspended
    }

    fun todayDate(): String = formatDate(currentYear, currentMonth, currentDay)

    fun getSelectedDateText(): String = matchFlow.value.let { formatDate(it.first, it.second, it.third) }

    /** Set once the noise hint has been shown on this screen, so it shows at most once. */
    var isNoiseHintShown = false

    fun toggleAlarm() {
        launchOnMain {
            // -1 shows a hint toast, 0 opens and 1 closes. Any other value does nothing.
            when (alarmState.value) {
                -1 -> showResToast(2131953269)
                0 -> alarmDataSource.setAlarmVL(true) { result -> onAlarmOpened(result) }
                1 -> alarmDataSource.setAlarmVL(false) { result -> onAlarmClosed(result) }
            }
        }
    }

    private fun onAlarmOpened(result: Int) {
        // -3 and -2 share an error toast, 0 updates recordEnable, and other results show no toast.
        // detectionMode is refreshed in every case.
        when (result) {
            -3, -2 -> showResToast(2131952837)
            0 -> {
                showResToast(2131952675)
                recordEnable = 1
                updateDetectionModeData(detectionEnable, recordEnable)
            }
        }
        deviceInfo?.detectionMode?.refreshData()
    }

    /**
     * Like opening, success here sets recordEnable before recombining.
     */
    private fun onAlarmClosed(result: Int) {
        when (result) {
            -3, -2 -> showResToast(2131952837)
            0 -> {
                showResToast(2131952674)
                recordEnable = 0
                updateDetectionModeData(detectionEnable, recordEnable)
            }
        }
        deviceInfo?.detectionMode?.refreshData()
    }

    fun toggleCarShape() {
        // The new value is derived from the last observed LiveData value: 0 becomes 1 and anything
        // else becomes 0. Nothing is sent when currentData is null.
        if (carShapeLiveData.value != -1) {
            launchOnMain {
                deviceInfo?.carShapeBox?.let { shapeFun ->
                    val enable = if (carShapeLiveData.value == 0) 1 else 0
                    val data = shapeFun.currentData?.copy()
                    data?.enable = enable
                    data?.let {
                        val result = shapeFun.setData(it)
                        // A failure with value 2 has its own toast, and other failures stay
                        // silent. The exposed value only changes when the feature flow emits
                        // again.
                        if (result.isSuccess) {
                            showResToast(if (enable != 0) 2131952680 else 2131952679)
                        } else if (result.value == 2) {
                            showResToast(2131953605)
                        }
                    }
                }
            }
        } else {
            showResToast(2131953269)
        }
    }

    fun listenHumanShape() {
        // Clears the feature's cached data before requesting it again, so the callback sees a
        // fresh value.
        deviceInfo?.humanShapeBox?.realClear()
        deviceInfo?.humanShapeBox?.getDataIfEnable { data -> onHumanShapeData(data as HumanShapeBoxJ.HumanShapeBoxData) }
    }

    fun setIntelliAlarmMode(mode: Int) {
        // Needs both the mode list and the alarm half to be loaded. A mode missing from the list
        // counts as disabled, so the request opens it. The message is chosen before the request,
        // by mode 1, 2, 3 or other.
        if (humanShapeFlow.value.modes.isNotEmpty() && humanShapeFlow.value.alarm != -1) {
            val enabled = humanShapeFlow.value.modes.firstOrNull { it.first == mode }?.second ?: false
            val open = !enabled
            val msgRes = when (mode) {
                1 -> if (!enabled) 2131953590 else 2131953589
                2 -> if (!enabled) 2131953581 else 2131953580
                3 -> if (!enabled) 2131953593 else 2131953592
                else -> if (!enabled) 2131953585 else 2131953584
            }
            // Runs on the IO dispatcher. On success it re-reads the intelli alarm to recombine the
            // state, refreshes the alarm and shows the toast; on failure it does nothing.
            viewModelScope.launch(Dispatchers.IO) {
                val modeFun = deviceInfo?.detectionMode ?: return@launch
                val data = modeFun.currentData?.copyV1(mode, open) ?: return@launch
                if (modeFun.setData(data).isSuccess) {
                    deviceInfo?.intelliAlarmCtl?.refreshData1 { alarmData ->
                        val alarm = alarmData as IntelliAlarmJ.IntelliAlarmData
                        recordEnable = alarm.enable.toInt()
                        Log.d(
                            tag,
                            "setDetectionV1 updateDetectionModeData detection:$detectionEnable, alarm:$recordEnable "
                        )
                        updateDetectionModeData(detectionEnable, recordEnable)
                    }
                    refreshAlarm()
                    showResToast(msgRes)
                }
            }
            return
        }
        showResToast(2131953269, true)
    }

    fun toggleHumanShape() {
        launchOnMain {
            // A fresh data object is sent with only enable set. Current 0 sends 1, current 1 sends
            // 0, and an unknown value shows the hint without sending.
            val data = HumanShapeBoxJ.HumanShapeBoxData()
            val enable = when (humanShapeState.value) {
                0 -> 1
                1 -> 0
                else -> -1
            }
            data.enable = enable.toByte()
            if (enable == -1) {
                showResToast(2131953269)
                return@launchOnMain Unit
            }
            deviceInfo?.humanShapeBox?.setIDataIfEnable(data) { result -> onHumanShapeSet(data, result as Int) }
        }
    }

    private fun onHumanShapeSet(data: HumanShapeBoxJ.HumanShapeBoxData, result: Int) {
        // On success the local state follows what was sent. Result 2 has its own toast, and other
        // results are ignored.
        when (result) {
            0 -> {
                showResToast(if (data.enable.toInt() == 1) 2131952669 else 2131952668)
                launchOnMain { humanShapeState.value = data.enable.toInt() }
            }
            2 -> showResToast(2131953605)
        }
    }

    fun togglePetShape() {
        // Works like toggleCarShape, but with the pet feature and its own toasts.
        if (petShapeLiveData.value != -1) {
            launchOnMain {
                deviceInfo?.petShapeBox?.let { shapeFun ->
                    val enable = if (petShapeLiveData.value == 0) 1 else 0
                    val data = shapeFun.currentData?.copy()
                    data?.enable = enable
                    data?.let {
                        val result = shapeFun.setData(it)
                        if (result.isSuccess) {
                            showResToast(if (enable != 0) 2131952683 else 2131952682)
                        } else if (result.value == 2) {
                            showResToast(2131953605)
                        }
                    }
                }
            }
        } else {
            showResToast(2131953269)
        }
    }

    fun changePlayType(playType: PlayMode, count: Int) {
        this.playType.update { playType }
        if (playType == PlayMode.CLOUD) {
            // CLOUD with a count of 0 becomes Loading and any other count becomes Idle. Other
            // modes keep the current player state.
            playerState.value = if (count == 0) PlayerState.Loading else PlayerState.Idle
        }
        updateTitle(playType)
    }

    fun setPlayCallbacks(playCloudCB: NonNullValueCallback<Long>, playHistoryCB: NonNullValueCallback<Long>) {
        this.playCloudCB = playCloudCB
        this.playHistoryCB = playHistoryCB
    }

    fun loadNightMode() {
        deviceInfo?.nightModeCtl?.getDataIfEnable { data -> onNightModeData(data as NightModeJ.NightModeJData) }
    }

    fun toggleRBLight() {
        viewModelScope.launch {
            val lightFun = deviceInfo?.rbLight ?: return@launch
            val data = lightFun.copyData() ?: return@launch
            // Flips 1 to 0, and any other value to 1, on copied data. The toast follows the value
            // that was sent.
            if (data.enable == 1) {
                data.enable = 0
            } else {
                data.enable = 1
            }
            if (lightFun.setData(data).isSuccess) {
                showResToast(if (data.enable == 0) 2131952673 else 2131952672)
            }
        }
    }

    open fun resetStreamMode() {
        // TI is used only when neither isVoiceFlag nor isDormant is set; otherwise TF.
        streamMode.update { if (!isVoiceFlag && !isDormant) StreamMode.PTZ_MODE_TI else StreamMode.PTZ_MODE_TF }
    }

    fun updateStreamState(state: Int) {
        // The raw value is always recorded. 0 maps to Connecting, 1 to Playing and 2 to
        // Disconnected, but Suspended survives 0 and 2. Other values change only streamState.
        viewModelScope.launch { streamState.emit(state) }
        when (state) {
            0 -> if (playerState.value != PlayerState.Suspended) {
                playerState.value = PlayerState.Connecting
            }
            1 -> playerState.value = PlayerState.Playing
            2 -> if (playerState.value != PlayerState.Suspended) {
                playerState.value = PlayerState.Disconnected
            }
        }
    }

    fun setFullScreen(fullScreen: Boolean) {
        uiState.update { it.copy(isVisible = !fullScreen) }
    }

    fun startWatch(deviceId: String) {
        PlayDeviceWatcher.startWatch(deviceId)
    }

    fun stopWatch(deviceId: String) {
        PlayDeviceWatcher.stopWatch(deviceId)
    }

    fun resetPlayerState() {
        playerState.value = PlayerState.Connecting
    }

    fun switchToHistory() {
        isAudioOn.update { PlaybackSource.CardPlayback }
        streamMode.update { StreamMode.PTZ_MODE_TF }
    }

    fun switchToCloud() {
        isAudioOn.update { PlaybackSource.CloudPlayback }
        streamMode.update { StreamMode.PTZ_MODE_TF }
    }

    fun switchToLocal() {
        isAudioOn.update { PlaybackSource.FunctionState }
        streamMode.update { StreamMode.PTZ_MODE_LOCAL }
    }

    fun switchToLive() {
        isAudioOn.update { PlaybackSource.LiveState }
        streamMode.update { StreamMode.PTZ_MODE_TB }
    }

    fun switchToPlayback() {
        // Card history is used only when the flag is false, the device is not dormant and
        // cloudStatus is not 1; every other case goes to cloud.
        if (!isVoiceFlag && !isDormant && device.cloudStatus != 1) {
            switchToHistory()
            return
        }
        switchToCloud()
    }

    fun toggleVoice() {
        // Reads the LiveData and takes true when it has no value yet. The toggled value is
        // emitted, a toast is shown and the value is stored under deviceUuid.
        val current = voiceStateLiveData.value ?: true
        val open = !current
        val msgRes = if (!current) 2131953285 else 2131952294
        viewModelScope.launch { voiceState.emit(open) }
        showResToast(msgRes)
        voicePrefs.edit().putBoolean(deviceUuid, open).apply()
    }

    fun isPlaying(): Boolean = playerState.value == PlayerState.Playing

    fun canBuyCloud(): Boolean =
        device.cloudStatus == 0 && DeviceTypes.isFlag0Clear(device.deviceFunction)

    fun selectDate(year: Int, month: Int, day: Int) {
        // Changes only the date. Events are fetched later by requestEvents, which reads it.
        viewModelScope.launch { matchFlow.emit(Triple(year, month, day)) }
    }

    fun requestP2PStream(myCallback: NonNullValueCallback<Result<Boolean>>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Drops the first four characters of deviceUuid and throws if it is shorter. Each
            // status emission is passed to the callback.
            val uid = deviceUuid.substring(4)
            val client = JjTcpClient(uid, device.p2pIp)
            client.connect()
            client.statusSet(false).collect { myCallback.call(it) }
        }
    }

    fun sendRefreshEvent() {
        sendUiEvent(PlayUiEvent.Refresh)
    }

    fun enterCall(cameraEnable: Boolean) {
        LogHelper.logDebug(tag, "enterCall: $deviceInfo")
        deviceInfo?.let { dev ->
            launchOnMain {
                LogHelper.logDebug(tag, "enterCall check state")
                // A failed enable shows a toast and leaves the call state unchanged. On success it
                // emits the pair with the given camera flag.
                if (!enableVideoCall(dev).isSuccess) {
                    showResToast(2131954266)
                } else {
                    LogHelper.logDebug(tag, "enterCall showVideoCall: true")
                    videoCallState.emit(true to cameraEnable)
                }
            }
        }
    }

    fun isPausedOrDormant(): Boolean =
        playerState.value == PlayerState.Dormant || playerState.value == PlayerState.Paused

    fun exitCall() {
        deviceInfo?.let { dev ->
            launchOnMain {
                // Disables the call on the device before resetting the UI pair. hideVideoCall
                // resets the pair without contacting the device.
                dev.disableVideoCall()
                videoCallState.emit(false to false)
            }
        }
    }

    fun isSuspended(): Boolean = playerState.value == PlayerState.Suspended

    fun hideVideoCall() {
        launchOnMain { videoCallState.emit(false to false) }
    }

    override fun onEventGet(event: TestEvent) {
        // Only "frame_timestamp" events are handled, and their strArg becomes the shown timestamp.
        if (event.get_string() == "frame_timestamp") {
            frameTimestamp.update { event.strArg }
        }
    }

    fun isOfflineOrDormant(): Boolean {
        // The flag alone returns true; otherwise the result needs both the dormant flag and device
        // support.
        if (isVoiceFlag) {
            return true
        }
        return isDormant && isSupportFlag
    }

    fun refreshAlarm() {
        launchOnMain { alarmDataSource.refreshAlarmState() }
    }

    fun isStreamPlaying(): Boolean = playerState.value == PlayerState.Playing

    fun isOnlineCloudMode(): Boolean = streamMode.value == StreamMode.PTZ_MODE_TI

    fun switchToHistoryPlay() {
        // Leaving CLOUD moves to NONE with Idle, so updateTitle then chooses the title from the
        // CardPlayback source.
        if (playType.value == PlayMode.CLOUD) {
            playType.update { PlayMode.NONE }
            playerState.update { PlayerState.Idle }
        }
        isAudioOn.update { PlaybackSource.CardPlayback }
        updateTitle(playType.value)
    }

    fun switchToCloudPlay(count: Int) {
        // Leaving HISTORY moves to NONE, with Loading when count is 0 and Idle otherwise.
        if (playType.value == PlayMode.HISTORY) {
            playType.update { PlayMode.NONE }
            val state = if (count == 0) PlayerState.Loading else PlayerState.Idle
            playerState.update { state }
        }
        isAudioOn.update { PlaybackSource.CloudPlayback }
        updateTitle(playType.value)
    }

    fun onRecordCount(count: Int) {
        // A count of 0 shows Loading only in CLOUD mode. A positive count moves Loading to Playing
        // and leaves other states as they are.
        if (count == 0) {
            if (playType.value == PlayMode.CLOUD) {
                playerState.value = PlayerState.Loading
            }
        } else if (playerState.value == PlayerState.Loading) {
            playerState.value = PlayerState.Playing
        }
    }

    fun onEventClick(time: Long) {
        LogHelper.logDebug(tag, "onEventClick: $time, control:${isAudioOn.value}")
        // CloudPlayback routes the time to the cloud callback, and every other source routes it to
        // the history callback.
        if (isAudioOn.value == PlaybackSource.CloudPlayback) {
            playCloudCB?.call(time)
        } else {
            playHistoryCB?.call(time)
        }
    }

    fun updateCameraName(modifiedName: String) {
        uiState.update { it.copy(subtitle = modifiedName) }
        // Also writes the new name into the shared device object, so other holders of `device` see
        // it.
        device.strCameraName = modifiedName
    }

    fun postPlayType(playType: PlayMode, count: Int) {
        // Reports the end inside viewModelScope, while setPlayType marks the start synchronously.
        viewModelScope.launch { PlayDurationHelper.reportPlayEnd(playType, count) }
    }

    fun setPlayType(playType: PlayMode, count: Int) {
        PlayDurationHelper.markPlayStart(playType, count)
    }
}
