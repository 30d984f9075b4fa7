/*
 * Backs the intelligent alarm settings screen. setup stores which features the device offers and
 * starts a load for each enabled one. Move, body, PIR gap and white light loads poll a shared
 * result holder until it stops reading -1. The other sections ask a device control for data, and
 * their callbacks pass it to helper classes that write into uiState. uiState begins as Loading and
 * becomes Success with the other fields null the first time any section arrives. The four polled
 * values are written optimistically and restored on timeout, while the others send to the device
 * and read back. _events picks the visible option page, and three shared flows carry one-shot
 * refresh, switch and add-schedule signals.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.lifecycle.viewModelScope
import db.DbManager as DbUtils
import db.QueryBuilder as Selector
import db.DbException
import com.prinero.auvilink.bean.HttpDeviceImageBean
import com.prinero.auvilink.bean.MyBodySensity2
import com.prinero.auvilink.bean.MyMoveInfo2
import com.prinero.auvilink.bean.MyPirGap
import com.prinero.auvilink.bean.MyWhiteLight
import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ
import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmSensitivityJ
import com.prinero.auvilink.mirelia.bean.devcie.LightAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ
import com.prinero.auvilink.mirelia.data.AlarmVLDataSource
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import com.prinero.util.LogHelper
import app.device.IntelliAlarmSetting
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.DetectionData.Factory.toDetectionData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * intelliAla is lateinit, so setup must run before setAlarmEnable, setSensitivityLevel,
 * loadAlarmBasics or setWhiteLightEnabledInUiState. Without it, any of these throws
 * UninitializedPropertyAccessException.
 */
class IntelliAlarmViewModel : DeviceSetViewModel() {

    /**
     * Detection data mapped from the device's detection mode flow. With no device or no detection
     * mode it is a fixed flow holding the default data. WhileSubscribed(0) stops the upstream as
     * soon as the last collector leaves.
     */
    val state: StateFlow<DetectionData>

    /**
     * Initializers and init blocks run in declaration order, so this block runs before the fields
     * below are set.
     */
    init {
        val device = SettingManager.getDevice()
        val detectionFun = device?.detectionMode
        val stateFlow = detectionFun?.getData()
        state = stateFlow?.map { it.toDetectionData() }?.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(0), DetectionData.defaultData()
        ) ?: MutableStateFlow(DetectionData.defaultData()).asStateFlow()
    }

    /**
     * Each polling job is kept so that a new get call can cancel the loop the previous call
     * started, leaving one poller per value.
     */
    private var moveSenseJob: Job? = null
    /**
     * This holds the move level from before the last setMoveSense, for the timeout rollback. It is
     * internal so the package's result handlers can read it.
     */
    internal var prevMoveSense: Int = 0
    private var whiteLightJob: Job? = null
    internal var prevWhiteLight: Boolean = false
    private var bodySenseJob: Job? = null
    internal var prevBodySense: Int = 0
    private var pirGapJob: Job? = null
    private var detectionJob: Job? = null
    private var rbLightAlarmJob: Job? = null
    private lateinit var intelliAla: IntelliAlarmSetting

    /**
     * This tag is used on the debug log lines of getAlarmNew, getBodySense and getMoveSense.
     */
    private val logTag = "AlarmLpVM"

    /**
     * The lazy value is first read while voiceAlarmUIState is being built. So the device is looked
     * up once, during construction.
     */
    private val dataSource: AlarmVLDataSource by lazy { createDataSource() }

    /**
     * Every updater reads the current value and emits a copy of it. So fields set by one section
     * survive updates from another.
     */
    val uiState = MutableStateFlow<AlarmLpUIState>(AlarmLpUIState.Loading)

    /**
     * Being a StateFlow, this replays the last option to a new collector. Emitting the option
     * already held does not notify again.
     */
    private val _events = MutableStateFlow<AlarmTypeOption>(AlarmTypeOption.Home.INSTANCE)
    val lightStateFlow: StateFlow<AlarmTypeOption> = _events.asStateFlow()

    /**
     * A MutableSharedFlow with no replay and no buffer drops an emit made while nobody collects. A
     * refresh sent before the fragment subscribes is lost.
     */
    private val _refreshEvents = MutableSharedFlow<Boolean>()
    val refreshEventsFlow: SharedFlow<Boolean> = _refreshEvents.asSharedFlow()

    private val _switchEvents = MutableSharedFlow<Boolean>()
    val switchEvents: SharedFlow<Boolean> = _switchEvents.asSharedFlow()

    /** The schedule page's add link asks the fragment for the time picker. */
    private val _enableEvents = MutableSharedFlow<Boolean>()
    val enableFlow: SharedFlow<Boolean> = _enableEvents.asSharedFlow()

    /**
     * This is the device half of the voice combine. It stays at an empty VoiceAlarmData until
     * something sets it.
     */
    val voiceAlarmState = MutableStateFlow(VoiceAlarmJ.VoiceAlarmData())
    /**
     * combine emits only after both voiceAlarmState and the tone list have emitted once. Until
     * then collectors see the default state.
     */
    val voiceAlarmUIState: StateFlow<VoiceAlarmUIState> = combineVoiceAlarm().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(0),
        VoiceAlarmUIState.createDefault()
    )

    /**
     * This starts at 0 because prevMoveSense is declared and set above it.
     */
    val moveSenseState = MutableStateFlow(prevMoveSense)

    val whiteLightEnabled = MutableStateFlow(prevWhiteLight)

    val bodySenseState = MutableStateFlow(prevBodySense)

    /**
     * -1 marks a gap not yet read, matching the -1 that getPirGap treats as no answer from
     * MyPirGap.
     */
    internal var prevPirGap: Int = -1
    val pirGapState = MutableStateFlow(-1)

    /** A failed body, move, PIR gap or white light write puts the value before it back. */
    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            ResultCodeHandler(result, this@IntelliAlarmViewModel)()
        }
    }

    /**
     * This exposes getString2 to the helper classes in this package.
     */
    internal fun getResString(resId: Int): String = getString2(resId)

    private fun createDataSource(): AlarmVLDataSource {
        return AlarmVLDataSource(SettingManager.getDevice())
    }

    // 合并 Flow
    private fun combineVoiceAlarm(): Flow<VoiceAlarmUIState> {
        val configFlow = dataSource.observeTones()
        return combine(voiceAlarmState, configFlow) { voiceData, voiceList ->
            CombineVoiceAlarmState()(voiceData, voiceList)
        }
    }

    /** Each section reloads through the pending tasks once its data is in the state. */
    internal suspend fun reloadSettings() {
        drainPendingTasks()
    }

    // 累计所有时段的分钟数，跨零点的时段按次日计算，判断总时长是否超过一天
    private fun isOverOneDay(list: List<ByteArray>): Boolean {
        var total = 0
        for (time in list) {
            var endHour = time[4]
            if ((endHour == time[2] && time[5] < time[3]) || endHour < time[2]) {
                endHour = (endHour + 24).toByte()
            }
            total += toMinutes(endHour, time[5]) - toMinutes(time[2], time[3])
        }
        return total > 1440
    }

    /**
     * The Byte operands are widened to Int, so hours up to 47 after the +24 shift do not overflow.
     */
    private fun toMinutes(hour: Byte, minute: Byte): Int {
        return hour * 60 + minute
    }

    /**
     * The return value says whether data was cached before this call. The callback sets the alarm
     * switch from enable == 1 and emits a refresh event.
     */
    internal fun getAlarmNew(): Boolean {
        LogHelper.logDebug(logTag, "getAlarmNew: ")
        val device = SettingManager.getDevice()
        if (device != null) {
            val hasData = device.intelliAlarmCtl.hasData()
            device.intelliAlarmCtl.getData { raw ->
                val data = raw as IntelliAlarmJ.IntelliAlarmData
                setAlarmSwitchInUiState(data.enable == 1)
                viewModelScope.launch {
                    _refreshEvents.emit(true)
                }
            }
            return hasData
        }
        return false
    }

    /**
     * Like getAlarmNew, this updates the switch, but it goes through refreshData and emits no
     * refresh event.
     */
    internal fun refreshIntelliAlarm() {
        val device = SettingManager.getDevice()
        if (device != null) {
            device.intelliAlarmCtl.refreshData { raw ->
                val data = raw as IntelliAlarmJ.IntelliAlarmData
                setAlarmSwitchInUiState(data.enable == 1)
            }
        }
    }

    // 该类设备只支持 60/30/15 秒间隔，其余值改为 30 秒
    private fun checkPirGap(gap: Int) {
        val device = SettingManager.getDevice()
        if (device != null && DeviceTypes.isSmartCameraType(device.getDeviceType()) && gap !in arrayOf(60, 30, 15)) {
            setPirGap(30)
        }
    }

    /**
     * This changes only the local uiState. Nothing reaches the camera until saveSchedule. Bytes 0
     * and 1 are set to 1, so the slot is present and enabled.
     */
    private fun appendSchedule(startHour: Byte, startMinute: Byte, endHour: Byte, endMinute: Byte) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    val times = schedule.scheduleData.list + byteArrayOf(1, 1, startHour, startMinute, endHour, endMinute)
                    uiState.emit(success.copy(schedule = schedule.copy(scheduleData = schedule.scheduleData.copy(list = times))))
                }
            }
        }
    }

    /**
     * getAlarmNew runs both right away and again in the write callback. Afterwards the detection
     * mode is refreshed and observed again, since the switch may change it.
     */
    private fun setIntelliAlarm(enable: Boolean) {
        launchOnMain {
            showLoading()
            SettingManager.getDevice()?.intelliAlarmCtl?.setData(enable) {
                viewModelScope.launch {
                    getAlarmNew()
                }
            }
            getAlarmNew()
            SettingManager.getDevice()?.detectionMode?.refreshData()
            getDetectionMode()
        }
    }

    /**
     * In the loop, a -1 sensitivity means no answer yet, so the loop sends a query and returns
     * false. Once an answer is there, it publishes the value, the switch and the label, then
     * cancels its own job. The return value reflects the holder at the moment of return.
     */
    private fun getBodySense(): Boolean {
        LogHelper.logDebug(logTag, "getBodySense: ")
        bodySenseJob?.cancel()
        bodySenseJob = repeatTask {
            if (MyBodySensity2.Instant().getResult().sensitivity == -1) {
                SettingManager.queryBodySensitivity()
                return@repeatTask false
            }
            bodySenseState.emit(MyBodySensity2.Instant().getResult().sensitivity)
            // Any sensitivity above 0 shows the alarm as on. 0 shows it as off.
            setAlarmSwitchInUiState(MyBodySensity2.Instant().getResult().sensitivity > 0)
            setIntelliAlarmSensitivityInUiState(
                SettingTextHelper.mapScheduleType(MyBodySensity2.Instant().getResult().sensitivity)
            )
            bodySenseJob?.cancel()
            true
        }
        return MyBodySensity2.Instant().getResult().sensitivity != -1
    }

    /**
     * The new value is shown at once, and prevBodySense keeps the old one for the timeout
     * rollback.
     */
    private fun setBodySense(value: Int) {
        prevBodySense = bodySenseState.value
        bodySenseState.value = value
        setAlarmSwitchInUiState(value > 0)
        setIntelliAlarmSensitivityInUiState(SettingTextHelper.mapScheduleType(value))
        // 恢复修改前的值
        showLoadingTimeOut {
            bodySenseState.emit(prevBodySense)
            setAlarmSwitchInUiState(prevBodySense > 0)
            setIntelliAlarmSensitivityInUiState(SettingTextHelper.mapScheduleType(prevBodySense))
        }
        // Resetting the holder to -1 makes the next getBodySense query the camera rather than
        // reuse the old answer.
        MyBodySensity2.Instant().setResult(-1, -1)
        SettingManager.removeBodySenseDevice(value)
    }

    /**
     * Every enabled get is called before the results are combined, so all loads start even when
     * one has no data yet. A disabled feature counts as loaded.
     */
    private fun loadAlarmConfig(): Boolean {
        val basicsLoaded = loadAlarmBasics()
        val config = intelliAla
        // Here the white light is tested with isActive, while the other features use isEnabled.
        val lightLoaded = if (config.lightAlarm.isEnabled) getLightAlarm() else true
        val pirGapLoaded = if (config.pirGap.isEnabled) getPirGap() else true
        val whiteLightLoaded = if (config.whiteLightAlarm.isActive) getWhiteLight() else true
        val areaLoaded = if (config.alarmArea.isEnabled) getAlarmArea() else true
        val voiceLoaded = if (config.alarmVoice.isEnabled) getVoiceAlarm() else true
        val detectionLoaded = if (config.detectionMode.isEnabled) getDetectionMode() else true
        val rbLightLoaded = if (config.rbLightAlarm.isEnabled) getRbLightAlarm() else true
        return basicsLoaded && lightLoaded && pirGapLoaded && whiteLightLoaded && areaLoaded &&
                voiceLoaded && detectionLoaded && rbLightLoaded
    }

    /**
     * This works the same way as setBodySense: the gap is shown at once, rolled back on timeout,
     * and the holder is reset to -1 before the write.
     */
    private fun setPirGap(gap: Int) {
        prevPirGap = pirGapState.value
        pirGapState.value = gap
        setPirGapInUiState(gap)
        // 恢复修改前的值
        showLoadingTimeOut {
            pirGapState.emit(prevPirGap)
            setPirGapInUiState(prevPirGap)
        }
        MyPirGap.Instance().setResult(-1)
        SettingManager.setPirInterval(gap)
    }

    /**
     * Returns true when there is no device or the feature is unsupported, so it never blocks
     * loading. Each answer of the camera goes into the state.
     */
    internal fun getDetectionMode(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val detectionMode = device.detectionMode
            if (detectionMode != null && detectionMode.enable()) {
                val hasData = detectionMode.hasData()
                // The previous observer is cancelled so that only one coroutine collects detection
                // data.
                detectionJob?.cancel()
                detectionJob = viewModelScope.launch {
                    DetectionDataObserver(detectionMode, this@IntelliAlarmViewModel)()
                }
                return hasData
            }
        }
        return true
    }

    /**
     * The sensitivity is read back twice, right away and again in the write callback.
     */
    private fun setIntelliSensitivity(index: Int) {
        launchOnMain {
            SettingManager.getDevice()?.intelliAlarmSensCtl?.let { bean ->
                val data = bean.copyData() as IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData?
                data?.sensitivity = index
                bean.sendSet(data) { getSensitivity() }
                getSensitivity()
            }
        }
    }

    /**
     * Like each section's state builder, this turns Loading into Success with the other fields
     * still null.
     */
    internal fun setAlarmSwitchInUiState(enable: Boolean) {
        viewModelScope.launch {
            val newState = when (uiState.value) {
                // The fields are positional: enable comes first and frequency sixth, as
                // setPirGapInUiState shows.
                AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                    enable, null, null, null, null, null, null, null, null, null
                )
                is AlarmLpUIState.Success -> (uiState.value as AlarmLpUIState.Success).copy(enable = enable)
            }
            uiState.emit(newState)
        }
    }

    /**
     * The frequency row holds two resource strings, the label for the gap and the raw gap, so the
     * page can show the text and keep the number.
     */
    internal fun setPirGapInUiState(pirGap: Int) {
        viewModelScope.launch {
            val frequency = AlpFrequency(
                getResString(2131953530),
                getResString(2131953531),
                SettingTextHelper.getScheduleLabel(pirGap),
                pirGap
            )
            val newState = when (uiState.value) {
                // When Loading, this creates Success with the switch off and only the frequency
                // set.
                AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                    false, null, null, null, null, frequency, null, null, null, null
                )
                is AlarmLpUIState.Success -> (uiState.value as AlarmLpUIState.Success).copy(frequency = frequency)
            }
            uiState.emit(newState)
        }
    }

    /**
     * Returns true when there is no device or the feature is unsupported.
     */
    private fun getLightAlarm(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val lightAlarm = device.lightAlarmCtl
            if (lightAlarm != null && lightAlarm.enable()) {
                val hasData = lightAlarm.hasData()
                lightAlarm.getData { raw ->
                    val data = raw as LightAlarmJ.LightAlarmData
                    viewModelScope.launch {
                        LightAlarmUpdater(data, this@IntelliAlarmViewModel)()
                    }
                }
                return hasData
            }
        }
        return true
    }

    /**
     * Callers pass level on the page's scale: move sensitivity minus one, mapScheduleType of the
     * body value, or the raw control value.
     */
    internal fun setIntelliAlarmSensitivityInUiState(level: Int) {
        viewModelScope.launch {
            SensitivityStateEmitter(this@IntelliAlarmViewModel, level).emitState()
        }
    }

    /**
     * While the white light feature is inactive, this does nothing.
     */
    internal fun setWhiteLightEnabledInUiState(enable: Boolean) {
        if (intelliAla.whiteLightAlarm.isActive) {
            viewModelScope.launch {
                OpenStateEmitter(this@IntelliAlarmViewModel, enable).emitState()
            }
        }
    }

    /**
     * This polls MyPirGap the same way getBodySense polls body sensitivity. The value is published
     * to pirGapState and the frequency row.
     */
    private fun getPirGap(): Boolean {
        pirGapJob?.cancel()
        pirGapJob = repeatTask {
            if (MyPirGap.Instance().getResult().status == -1) {
                SettingManager.queryPirGap()
                return@repeatTask false
            }
            val gap = MyPirGap.Instance().getResult().status
            pirGapState.emit(gap)
            setPirGapInUiState(gap)
            // Checked after the status is published, so an unsupported gap is then rewritten to
            // 30.
            checkPirGap(gap)
            pirGapJob?.cancel()
            true
        }
        return MyPirGap.Instance().getResult().status != -1
    }

    /**
     * Returns true when there is no device or the feature is unsupported. Otherwise it reports
     * whether data was cached and restarts the single observer.
     */
    internal fun getRbLightAlarm(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val rbLightAlarm = device.rbLightAlarm
            if (rbLightAlarm != null && rbLightAlarm.enable()) {
                val hasData = rbLightAlarm.hasData()
                rbLightAlarmJob?.cancel()
                rbLightAlarmJob = viewModelScope.launch {
                    RBLightAlarmObserver(rbLightAlarm, this@IntelliAlarmViewModel)()
                }
                return hasData
            }
        }
        return true
    }

    /**
     * Returns true when there is no device or the feature is unsupported. Each answer updates the
     * sensitivity row and emits a refresh event.
     */
    internal fun getSensitivity(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val sensitivity = device.intelliAlarmSensCtl
            if (sensitivity != null && sensitivity.enable()) {
                val hasData = sensitivity.hasData()
                sensitivity.getData { raw ->
                    val data = raw as IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData
                    setIntelliAlarmSensitivityInUiState(data.sensitivity)
                    viewModelScope.launch {
                        _refreshEvents.emit(true)
                    }
                }
                return hasData
            }
        }
        return true
    }

    /**
     * The area is edited only in uiState. saveAlarmArea sends it. Before the area section has
     * loaded, this does nothing.
     */
    fun clearArea() {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    ClearAlarmAreas(alarmArea, this@IntelliAlarmViewModel, success)()
                }
            }
        }
    }

    /**
     * The navigation methods below set the option page that lightStateFlow replays to the
     * fragment.
     */
    fun openAreaOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.Area.INSTANCE)
        }
    }

    /**
     * Loading hides only once these six features are fetched; an absent device counts as fully
     * fetched.
     */
    override fun canContinueDrain(): Boolean {
        SettingManager.getDevice()?.intelliAlarmCtl?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.intelliAlarmSensCtl?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.alarmAreaCtl?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.lightAlarmCtl?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.voiceAlarmCtl?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.alarmScheduleCtl?.let {
            if (it.enable() && !it.hasData()) return false
        }
        return true
    }

    /**
     * Toggling one cell at x, y is left to ToggleAlarmArea, which emits the new state.
     */
    fun toggleArea(x: Int, y: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    ToggleAlarmArea(alarmArea, x, y, this@IntelliAlarmViewModel, success)()
                }
            }
        }
    }

    /**
     * The enable flag is stored as byte 1 or 0. This is a local change only, until saveAlarmArea.
     */
    fun setAreaEnable(enable: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    val data = alarmArea.areaData.copy().apply {
                        this.enable = (if (enable) 1 else 0).toByte()
                    }
                    uiState.emit(success.copy(alarmArea = alarmArea.copy(areaData = data)))
                }
            }
        }
    }

    /**
     * This has no effect until the area section has loaded into Success.
     */
    fun selectAllArea() {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    SelectAllAlarmAreas(alarmArea, this@IntelliAlarmViewModel, success)()
                }
            }
        }
    }

    /**
     * This sends the area currently shown, then reads it back both at once and in the write
     * callback.
     */
    fun saveAlarmArea() {
        if (uiState.value is AlarmLpUIState.Success) {
            val alarmArea = (uiState.value as AlarmLpUIState.Success).alarmArea
            if (alarmArea != null) {
                val data = alarmArea.areaData
                launchOnMain {
                    SettingManager.getDevice()?.alarmAreaCtl?.let { bean ->
                        bean.sendSet(data) { getAlarmArea() }
                        getAlarmArea()
                    }
                }
            }
        }
    }

    /**
     * Nothing happens before the first section has loaded. The current device data is copied and
     * only its mode replaced.
     */
    fun setDetectionMode(mode: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            launchOnMain {
                SettingManager.getDevice()?.detectionMode?.let { bean ->
                    val data = bean.copyData() as DetectionModeJ.DetectionModeJData?
                    data?.mode = mode
                    // After the write, the detection mode is observed again and the alarm switch
                    // refreshed.
                    bean.setDeviceData(data) { ResultRefreshHandler(this@IntelliAlarmViewModel)(it) }
                    Unit
                }
            }
        }
    }

    /**
     * A successful result (0) reloads every setting; a failure hides the loading.
     */
    override fun onResultReceived(result: Pair<Int, Int>) {
        viewModelScope.launch {
            if (result.second == 0) {
                reloadSettings()
            } else {
                stopRepeatingAndNotifyUI()
            }
        }
    }

    /**
     * This builds the write from bean.currentData through copyV1, not from copyData, and handles
     * the result like setDetectionMode.
     */
    fun setDetectionModeV1(mode: Int, open: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            launchOnMain {
                SettingManager.getDevice()?.detectionMode?.let { bean ->
                    val currentData = bean.currentData
                    bean.setDeviceData(currentData?.copyV1(mode, open)) { ResultRefreshHandler(this@IntelliAlarmViewModel)(it) }
                    Unit
                }
            }
        }
    }

    fun openDetectionModeOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.Detection.INSTANCE)
        }
    }

    fun openFrequencyOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.Frequency.INSTANCE)
        }
    }

    /**
     * This clears only the popup field. While Loading, nothing changes.
     */
    fun dismissPopup(show: Boolean) {
        launchOnMain {
            if (uiState.value is AlarmLpUIState.Success) {
                val success = uiState.value as AlarmLpUIState.Success
                uiState.emit(success.copy(popup = null))
            }
        }
    }

    fun openMoveOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.DetectionV1.INSTANCE)
        }
    }

    /**
     * Level 0 is the longest gap and level 2 the shortest. Short-gap devices map 0, 1 and 2 to 60,
     * 30 and 15 seconds. Other devices map them to 600, 180 and 60, the options the frequency page
     * lists. An unexpected level falls back to the middle value.
     */
    fun setPirGapLevel(level: Int) {
        val device = SettingManager.getDevice()
        val shortGap = DeviceTypes.isSmartCameraType(device?.getDeviceType())
        val gap = if (shortGap) {
            when (level) {
                0 -> 60
                2 -> 15
                else -> 30
            }
        } else {
            when (level) {
                0 -> 600
                2 -> 60
                else -> 180
            }
        }
        setPirGap(gap)
    }

    /**
     * The enable flag is written as 1 or 0, then the light alarm is read back twice, as in the
     * other section writes.
     */
    fun setLightAlarm(enable: Boolean) {
        launchOnMain {
            SettingManager.getDevice()?.lightAlarmCtl?.let { bean ->
                val data = bean.copyData() as LightAlarmJ.LightAlarmData?
                data?.enable = if (enable) 1 else 0
                bean.sendISet(data) { getLightAlarm() }
                getLightAlarm()
            }
        }
    }

    /**
     * The tone is taken from the merged voice state. Only its name and path replace those in the
     * device data.
     */
    fun selectVoice(index: Int) {
        launchOnMain {
            // index must be within defaultList, or this throws.
            val item = voiceAlarmUIState.value.defaultList[index]
            val data = voiceAlarmUIState.value.deviceData.copy()
            data.nameUsed = item.name
            data.path = item.path
            SettingManager.getDevice()?.voiceAlarmCtl?.let { bean ->
                bean.sendISet(data, 10000L) { getVoiceAlarm() }
                getVoiceAlarm()
            }
        }
    }

    /**
     * The write result goes to FuncSetResultHandler rather than a read-back. Nothing happens
     * before the first section has loaded.
     */
    fun setRbLightAlarm(enable: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            launchOnMain {
                SettingManager.getDevice()?.rbLightAlarm?.let { bean ->
                    val data = bean.copyData() as RBLightAlarmJ.RBLightAlarmJData?
                    data?.enable = if (enable) 1 else 0
                    bean.setDeviceData(data) { FuncSetResultHandler(this@IntelliAlarmViewModel)(it) }
                    Unit
                }
            }
        }
    }

    /**
     * This is not gated on Success. It builds on whatever voice state is current, which may still
     * be the default.
     */
    fun setVoiceAlarm(enable: Boolean) {
        val data = voiceAlarmUIState.value.deviceData.copy()
        data.enable = (if (enable) 1 else 0).toByte()
        val nameUsed: CharSequence? = data.nameUsed
        // 未选择铃声时默认使用第三个
        if (nameUsed.isNullOrEmpty() && voiceAlarmUIState.value.defaultList.size > 2) {
            val item = voiceAlarmUIState.value.defaultList[2]
            data.nameUsed = item.name
            data.path = item.path
        }
        val device = SettingManager.getDevice()
        if (device != null) {
            val voiceAlarm = device.voiceAlarmCtl
            if (voiceAlarm != null) {
                voiceAlarm.sendISet(data, 10000L) { code ->
                    getVoiceAlarm()
                    // A -3 or -2 result code also shows a toast.
                    if (code == -3 || code == -2) {
                        showResToast(2131952839)
                    }
                }
                getVoiceAlarm()
            }
        }
    }

    /**
     * The copy keeps the array held by the previous state unchanged. An index outside the list
     * changes nothing.
     */
    fun setScheduleEnable(index: Int, enable: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    val times = schedule.scheduleData.list.mapIndexed { i, time ->
                        if (i == index) {
                            time.copyOf().also { it[1] = (if (enable) 1 else 0).toByte() }
                        } else {
                            time
                        }
                    }
                    uiState.emit(success.copy(schedule = schedule.copy(scheduleData = schedule.scheduleData.copy(list = times))))
                }
            }
        }
    }

    /**
     * An index outside the list leaves it as it is.
     */
    fun removeSchedule(index: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    val times = schedule.scheduleData.list.filterIndexed { i, _ -> i != index }
                    uiState.emit(success.copy(schedule = schedule.copy(scheduleData = schedule.scheduleData.copy(list = times))))
                }
            }
        }
    }

    /**
     * Only the first supported feature is written, checked in the order move, body, intelli alarm.
     * On means level 2 for move and 4 for body, and off means 0 for both.
     */
    fun setAlarmEnable(open: Boolean) {
        if (intelliAla.moveSense.isEnabled) {
            setMoveSense(if (open) 2 else 0)
            return
        }
        if (intelliAla.bodySense.isEnabled) {
            setBodySense(if (open) 4 else 0)
            return
        }
        if (intelliAla.intelliAlarm.isEnabled) {
            setIntelliAlarm(open)
        }
    }

    /**
     * A state of 0 is the custom mode, which saveSchedule checks for an enabled slot.
     */
    fun setScheduleState(state: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    uiState.emit(
                        success.copy(schedule = schedule.copy(scheduleData = schedule.scheduleData.copy(state = state)))
                    )
                }
            }
        }
    }

    fun requestRefresh() {
        viewModelScope.launch {
            _refreshEvents.emit(true)
        }
    }

    /**
     * Returns true when the added slot would push the total past one day, and nothing is added.
     * Returns false when it is added, and also when the schedule has not loaded. For example,
     * existing slots of 20 hours plus a new 5-hour slot give 1500 minutes, so the result is true.
     */
    fun addSchedule(startHour: Byte, startMinute: Byte, endHour: Byte, endMinute: Byte): Boolean {
        if (uiState.value is AlarmLpUIState.Success) {
            val schedule = (uiState.value as AlarmLpUIState.Success).schedule
            if (schedule != null) {
                val list = ArrayList<ByteArray>()
                list.addAll(schedule.scheduleData.list)
                list.add(byteArrayOf(1, 1, startHour, startMinute, endHour, endMinute))
                val overOneDay = isOverOneDay(list)
                if (!overOneDay) {
                    appendSchedule(startHour, startMinute, endHour, endMinute)
                }
                return overOneDay
            }
        }
        return false
    }

    fun onScheduleAdd() {
        viewModelScope.launch {
            _enableEvents.emit(true)
        }
    }

    fun openScheduleOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.Schedule.INSTANCE)
        }
    }

    /**
     * As in loadAlarmConfig, every enabled get runs before the results are combined. A disabled
     * feature counts as loaded.
     */
    fun loadAlarmBasics(): Boolean {
        val config = intelliAla
        val alarmLoaded = if (config.intelliAlarm.isEnabled) getAlarmNew() else true
        val moveLoaded = if (config.moveSense.isEnabled) getMoveSense() else true
        val bodyLoaded = if (config.bodySense.isEnabled) getBodySense() else true
        val sensitivityLoaded = if (config.intelliAlarmSen.isEnabled) getSensitivity() else true
        return alarmLoaded && moveLoaded && bodyLoaded && sensitivityLoaded
    }

    /**
     * toRawData keeps at most three slots. The camera gets the list cut to its first three.
     */
    fun saveSchedule() {
        if (uiState.value is AlarmLpUIState.Success) {
            val schedule = (uiState.value as AlarmLpUIState.Success).schedule
            if (schedule != null) {
                val data = schedule.scheduleData
                // 自定义模式下至少需要一个开启的时段
                if (data.state == 0 && data.list.none { it[1].toInt() == 1 }) {
                    showResToast(2131953546)
                    return
                }
                launchOnMain {
                    SettingManager.getDevice()?.alarmScheduleCtl?.let { bean ->
                        bean.sendSet(ScheduleData.toRawData(data)) { getSchedule() }
                        getSchedule()
                    }
                }
            }
        }
    }

    /**
     * Move levels are stored one above the page level, so page level 0 becomes 1. getMoveSense
     * subtracts it again for display.
     */
    fun setSensitivityLevel(level: Int) {
        if (intelliAla.moveSense.isEnabled) {
            setMoveSense(level + 1)
            return
        }
        if (intelliAla.bodySense.isEnabled) {
            setBodySense(SettingTextHelper.levelToBodySense(level))
            return
        }
        if (intelliAla.intelliAlarm.isEnabled) {
            setIntelliSensitivity(level)
        }
    }

    /**
     * Switching on writes at once. Switching off only shows the switch as off and emits a switch
     * event. The device changes only if something then calls setAlarmEnable(false).
     */
    fun onAlarmSwitch(open: Boolean) {
        if (open) {
            setAlarmEnable(true)
            return
        }
        viewModelScope.launch {
            setAlarmSwitchInUiState(false)
            _switchEvents.emit(true)
        }
    }

    fun openVoiceOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.Voice.INSTANCE)
        }
    }

    /**
     * This polls MyWhiteLight like the other polled values. A sensity of 1 means on, and any other
     * answer except -1 means off.
     */
    fun getWhiteLight(): Boolean {
        whiteLightJob?.cancel()
        whiteLightJob = repeatTask {
            if (MyWhiteLight.Instant().getSensity().sensity == -1) {
                SettingManager.queryWhiteLight()
                return@repeatTask false
            }
            whiteLightEnabled.emit(MyWhiteLight.Instant().getSensity().sensity == 1)
            setWhiteLightEnabledInUiState(MyWhiteLight.Instant().getSensity().sensity == 1)
            whiteLightJob?.cancel()
            true
        }
        return MyWhiteLight.Instant().getSensity().sensity != -1
    }

    /**
     * Returns true when there is no device or the feature is unsupported. Each answer goes through
     * AlarmScheduleStateBuilder into uiState.
     */
    fun getSchedule(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val bean = device.alarmScheduleCtl
            if (bean != null && bean.enable()) {
                val hasData = bean.hasData()
                bean.getData { raw ->
                    val data = raw as AlarmScheduleNewJ.AlarmScheduleNewJData
                    viewModelScope.launch {
                        AlarmScheduleStateBuilder(data, this@IntelliAlarmViewModel)()
                    }
                }
                return hasData
            }
        }
        return true
    }

    /**
     * Returns true when there is no device or the feature is unsupported. Each answer goes through
     * AlarmAreaStateBuilder into uiState.
     */
    fun getAlarmArea(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val bean = device.alarmAreaCtl
            if (bean != null && bean.enable()) {
                val hasData = bean.hasData()
                bean.getData { raw ->
                    val data = raw as AlarmAreaJ.AlarmAreaData
                    viewModelScope.launch {
                        AlarmAreaStateBuilder(data, this@IntelliAlarmViewModel)()
                    }
                }
                return hasData
            }
        }
        return true
    }

    /**
     * This works the same way as setBodySense, with the holder reset to -1 and the write sent as 1
     * or 0.
     */
    fun setWhiteLight(open: Boolean) {
        prevWhiteLight = whiteLightEnabled.value
        whiteLightEnabled.value = open
        setWhiteLightEnabledInUiState(open)
        // 恢复修改前的值
        showLoadingTimeOut {
            whiteLightEnabled.emit(prevWhiteLight)
            setWhiteLightEnabledInUiState(prevWhiteLight)
        }
        MyWhiteLight.Instant().setSensity(-1)
        SettingManager.setWhiteLight(if (open) 1 else 0)
    }

    /**
     * A level of 0 turns the switch off and shows sensitivity -1. The rollback restores the switch
     * and label from prevMoveSense the same way.
     */
    fun setMoveSense(level: Int) {
        prevMoveSense = moveSenseState.value
        moveSenseState.value = level
        setAlarmSwitchInUiState(level > 0)
        setIntelliAlarmSensitivityInUiState(level - 1)
        // 恢复修改前的值
        showLoadingTimeOut {
            moveSenseState.emit(prevMoveSense)
            setAlarmSwitchInUiState(prevMoveSense > 0)
            setIntelliAlarmSensitivityInUiState(prevMoveSense - 1)
        }
        MyMoveInfo2.Instant().setResult(-1, -1)
        SettingManager.removeMoveInfoDevice(level)
    }

    /**
     * The "lastimg" database is opened on each call. A missing row or a DbException yields an
     * empty string.
     */
    fun getLastImage(deviceId: String): String {
        return try {
            val bean: HttpDeviceImageBean? = DbUtils.create(context, "lastimg")
                .findFirst(Selector.from(HttpDeviceImageBean::class.java).where("deviceId", "==", deviceId))
            bean?.imageUrl ?: ""
        } catch (e: DbException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Normally this returns three entries, with empty strings for missing ones. It returns an
     * empty array after a DbException.
     */
    fun getLastImages(deviceId: String): Array<String> {
        return try {
            val bean: HttpDeviceImageBean? = DbUtils.create(context, "lastimg")
                .findFirst(Selector.from(HttpDeviceImageBean::class.java).where("deviceId", "==", deviceId))
            arrayOf(
                bean?.imageUrl1 ?: "",
                bean?.imageUrl2 ?: "",
                bean?.imageUrl3 ?: ""
            )
        } catch (e: DbException) {
            e.printStackTrace()
            arrayOf()
        }
    }

    /**
     * Polls MyMoveInfo2 until the sensitivity is no longer -1, then publishes the level, the
     * switch state and the sensitivity label.
     */
    fun getMoveSense(): Boolean {
        LogHelper.logDebug(logTag, "getMoveSense: ")
        moveSenseJob?.cancel()
        moveSenseJob = repeatTask {
            if (MyMoveInfo2.Instant().getResult().sensitivity == -1) {
                SettingManager.queryMoveSensitivity()
                return@repeatTask false
            }
            moveSenseState.emit(MyMoveInfo2.Instant().getResult().sensitivity)
            setAlarmSwitchInUiState(MyMoveInfo2.Instant().getResult().sensitivity > 0)
            setIntelliAlarmSensitivityInUiState(MyMoveInfo2.Instant().getResult().sensitivity - 1)
            moveSenseJob?.cancel()
            true
        }
        return MyMoveInfo2.Instant().getResult().sensitivity != -1
    }

    /**
     * Returns true when there is no device or the feature is unsupported. Each answer goes through
     * LoadVoiceAlarmState.
     */
    fun getVoiceAlarm(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val bean = device.voiceAlarmCtl
            if (bean != null && bean.enable()) {
                val hasData = bean.hasData()
                bean.getData { raw ->
                    val data = raw as VoiceAlarmJ.VoiceAlarmData
                    viewModelScope.launch {
                        LoadVoiceAlarmState(this@IntelliAlarmViewModel, data)()
                    }
                }
                return hasData
            }
        }
        return true
    }

    fun openHomeOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.Home.INSTANCE)
        }
    }

    /**
     * This must be called before any method that reads intelliAla. It returns whether every
     * enabled section already had data.
     */
    fun setup(intelliAla: IntelliAlarmSetting): Boolean {
        this.intelliAla = intelliAla
        return loadAlarmConfig()
    }
}
