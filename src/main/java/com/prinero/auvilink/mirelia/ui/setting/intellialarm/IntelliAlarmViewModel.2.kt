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
import config.IntelliAlaConfig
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
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class IntelliAlarmViewModel : DeviceSetViewModel() {
    private var moveSenseJob: Job? = null
    private var prevMoveSense: Int = 0
    private var whiteLightJob: Job? = null
    private var prevWhiteLight: Boolean = false
    private var bodySenseJob: Job? = null
    private var prevBodySense: Int = 0
    private var pirGapJob: Job? = null
    private lateinit var intelliAla: IntelliAlaConfig

    private val logTag = "AlarmLpVM"

    private val dataSource: AlarmVLDataSource by lazy { createDataSource() }

    private val _uiState = MutableStateFlow<AlarmLpUIState>(AlarmLpUIState.Loading)
    val uiState: StateFlow<AlarmLpUIState> = _uiState.asStateFlow()

    private val _events = MutableStateFlow<AlarmTypeOption>(AlarmTypeOption.HomeOption)
    val events: StateFlow<AlarmTypeOption> = _events.asStateFlow()

    private val _refreshEvents = MutableSharedFlow<Boolean>()
    val refreshEventsFlow: SharedFlow<Boolean> = _refreshEvents.asSharedFlow()

    private val _switchEvents = MutableSharedFlow<Boolean>()
    val switchEvents: SharedFlow<Boolean> = _switchEvents.asSharedFlow()

    /**
     * This must stay above voiceAlarmUIState. Properties initialise in order, and
     * combineVoiceAlarm reads this flow during construction.
     */
    private val _voiceAlarmState = MutableStateFlow(VoiceAlarmJ.VoiceAlarmData())
    /**
     * Built during construction, so dataSource is created here and captures
     * SettingManager.getDevice() at that moment. A device set later is not picked up.
     */
    val voiceAlarmUIState: StateFlow<VoiceAlarmUIState> = combineVoiceAlarm().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(0),
        VoiceAlarmUIState.initial()
    )

    private val _moveSenseState = MutableStateFlow(prevMoveSense)
    private val moveSenseState: StateFlow<Int> = _moveSenseState.asStateFlow()

    private val _whiteLightEnabled = MutableStateFlow(prevWhiteLight)
    private val whiteLightEnabled: StateFlow<Boolean> = _whiteLightEnabled.asStateFlow()

    private val _bodySenseState = MutableStateFlow(prevBodySense)
    private val bodySenseState: StateFlow<Int> = _bodySenseState.asStateFlow()

    /**
     * -1 means no gap is known yet.
     */
    private var prevPirGap: Int = -1
    private val _pirGapState = MutableStateFlow(-1)
    val pirGapState: StateFlow<Int> = _pirGapState.asStateFlow()

    private fun createDataSource(): AlarmVLDataSource {
        return AlarmVLDataSource(SettingManager.getDevice())
    }

    // 合并 Flow
    private fun combineVoiceAlarm(): Flow<VoiceAlarmUIState> {
        val configFlow = dataSource.getDataFlow()
        return combine(_voiceAlarmState, configFlow) { voiceData, voiceList ->
            VoiceAlarmUIState(voiceList, voiceData)
        }
    }

    private suspend fun reloadSettings() {
        loadSettings()
    }

    // 累计所有时段的分钟数，跨零点的时段按次日计算，判断总时长是否超过一天
    private fun isOverOneDay(list: List<ByteArray>): Boolean {
        var total = 0
        for (time in list) {
            var endHour = time[4]
            // An end earlier than the start wraps to the next day. For example, 22:00 to 02:00
            // becomes 22:00 to 26:00, which is 240 minutes. An equal start and end gives 0
            // minutes, not a full day. The largest wrapped hour is 23 + 24 = 47, so it still fits
            // in a Byte.
            if ((endHour == time[2] && time[5] < time[3]) || endHour < time[2]) {
                endHour = (endHour + 24).toByte()
            }
            total += toMinutes(endHour, time[5]) - toMinutes(time[2], time[3])
        }
        return total > 1440
    }

    private fun toMinutes(hour: Byte, minute: Byte): Int {
        return hour * 60 + minute
    }

    private fun getAlarmNew(): Boolean {
        LogHelper.logDebug(logTag, "getAlarmNew: ")
        val device = SettingManager.getDevice()
        if (device != null) {
            // hasData is read before getData, so the return value reflects the cache at call time
            // and not the reply.
            val hasData = device.intelliAlarm.hasData()
            device.intelliAlarm.getData { data: IntelliAlarmJ.IntelliAlarmData ->
                setAlarmSwitchInUiState(data.enable == 1)
                viewModelScope.launch {
                    _refreshEvents.emit(true)
                }
            }
            return hasData
        }
        return false
    }

    private fun refreshIntelliAlarm() {
        val device = SettingManager.getDevice()
        if (device != null) {
            device.intelliAlarm.refreshData { data: IntelliAlarmJ.IntelliAlarmData ->
                setAlarmSwitchInUiState(data.enable == 1)
            }
        }
    }

    // 该类设备只支持 60/30/15 秒间隔，其余值改为 30 秒
    private fun checkPirGap(gap: Int) {
        val device = SettingManager.getDevice()
        // Only applies to short-gap devices, which accept just 60, 30 or 15 seconds; any other
        // reported value is rewritten to 30. An absent device is left alone.
        if (device != null && DeviceTypes.isShortPirGapDevice(device.getDeviceType()) && gap !in arrayOf(60, 30, 15)) {
            setPirGap(30)
        }
    }

    private fun appendSchedule(startHour: Byte, startMinute: Byte, endHour: Byte, endMinute: Byte) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    // A new entry starts with its enable byte set to 1.
                    val times = schedule.data.times + byteArrayOf(1, 1, startHour, startMinute, endHour, endMinute)
                    _uiState.emit(success.copy(schedule = schedule.copy(data = schedule.data.copy(times = times))))
                }
            }
        }
    }

    private fun setIntelliAlarm(enable: Boolean) {
        // getAlarmNew runs once now to show the cached value and again from the write callback to
        // show the device's answer. Detection mode is re-read as well.
        executeSetting {
            showLoading()
            SettingManager.getDevice()?.intelliAlarm?.setData(enable) {
                viewModelScope.launch {
                    getAlarmNew()
                }
            }
            getAlarmNew()
            SettingManager.getDevice()?.detectionMode?.refreshData()
            getDetectionMode()
        }
    }

    private fun getBodySense(): Boolean {
        LogHelper.logDebug(logTag, "getBodySense: ")
        bodySenseJob?.cancel()
        // A cached sensitivity of -1 means there is no reply yet: request it and return false so
        // launchRetry tries again. Once a value arrives, the job cancels itself.
        bodySenseJob = launchRetry {
            if (MyBodySensity2.Instant().getResult().sensitivity == -1) {
                SettingManager.requestBodySense()
                return@launchRetry false
            }
            _bodySenseState.emit(MyBodySensity2.Instant().getResult().sensitivity)
            setAlarmSwitchInUiState(MyBodySensity2.Instant().getResult().sensitivity > 0)
            setIntelliAlarmSensitivityInUiState(
                SettingTextHelper.bodySenseToLevel(MyBodySensity2.Instant().getResult().sensitivity)
            )
            bodySenseJob?.cancel()
            true
        }
        // Reports only whether a value was cached at call time; the retry job may still be
        // running.
        return MyBodySensity2.Instant().getResult().sensitivity != -1
    }

    /**
     * Applies the value locally first and registers a rollback to the previous value with
     * showLoading. It then clears the cached result to -1, so the next read waits for a fresh
     * device reply instead of the old one.
     */
    private fun setBodySense(value: Int) {
        prevBodySense = _bodySenseState.value
        _bodySenseState.value = value
        setAlarmSwitchInUiState(value > 0)
        setIntelliAlarmSensitivityInUiState(SettingTextHelper.bodySenseToLevel(value))
        // 恢复修改前的值
        showLoading {
            _bodySenseState.emit(prevBodySense)
            setAlarmSwitchInUiState(prevBodySense > 0)
            setIntelliAlarmSensitivityInUiState(SettingTextHelper.bodySenseToLevel(prevBodySense))
        }
        MyBodySensity2.Instant().setResult(-1, -1)
        SettingManager.setBodySense(value)
    }

    /**
     * Every getter runs before the results are combined, so each fetch is started even when an
     * earlier one reports missing data. A feature that is not enabled counts as loaded.
     */
    private fun loadAlarmConfig(): Boolean {
        val basicsLoaded = loadAlarmBasics()
        val config = intelliAla
        val lightLoaded = if (config.lightAlarm().isEnabled()) getLightAlarm() else true
        val pirGapLoaded = if (config.pirGap().isEnabled()) getPirGap() else true
        val whiteLightLoaded = if (config.whiteLight().isSupported()) getWhiteLight() else true
        val areaLoaded = if (config.alarmArea().isEnabled()) getAlarmArea() else true
        val voiceLoaded = if (config.voiceAlarm().isEnabled()) getVoiceAlarm() else true
        val detectionLoaded = if (config.detectionMode().isEnabled()) getDetectionMode() else true
        val rbLightLoaded = if (config.rbLightAlarm().isEnabled()) getRbLightAlarm() else true
        return basicsLoaded && lightLoaded && pirGapLoaded && whiteLightLoaded && areaLoaded &&
                voiceLoaded && detectionLoaded && rbLightLoaded
    }

    /**
     * Same optimistic pattern as setBodySense: update locally, register the rollback, reset the
     * cached gap to -1, then send.
     */
    private fun setPirGap(gap: Int) {
        prevPirGap = _pirGapState.value
        _pirGapState.value = gap
        setPirGapInUiState(gap)
        // 恢复修改前的值
        showLoading {
            _pirGapState.emit(prevPirGap)
            setPirGapInUiState(prevPirGap)
        }
        MyPirGap.Instance().setResult(-1)
        SettingManager.setPirGap(gap)
    }

    /**
     * Returns true when there is no device or the feature is unsupported, so it never blocks
     * loading. The state is only updated when it is already Success.
     */
    private fun getDetectionMode(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val detectionMode = device.detectionMode
            if (detectionMode != null && detectionMode.enable()) {
                val hasData = detectionMode.hasData()
                viewModelScope.launch {
                    val state = _uiState.value
                    if (state is AlarmLpUIState.Success) {
                        _uiState.emit(state.copy(detectionMode = detectionMode.getCurrentData()))
                    }
                }
                return hasData
            }
        }
        return true
    }

    private fun setIntelliSensitivity(index: Int) {
        executeSetting {
            SettingManager.getDevice()?.intelliAlarmSensitivity?.let { bean ->
                val data = bean.copyData() as IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData?
                data?.sensitivity = index
                bean.submitData(data) { getSensitivity() }
                getSensitivity()
            }
        }
    }

    /**
     * Together with setPirGapInUiState, this is what turns Loading into Success, with the other
     * fields still null. Setters that require Success drop updates that arrive while the state is
     * Loading.
     */
    private fun setAlarmSwitchInUiState(enable: Boolean) {
        viewModelScope.launch {
            val newState = when (_uiState.value) {
                AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                    enable, null, null, null, null, null, null, null, null, null
                )
                is AlarmLpUIState.Success -> (_uiState.value as AlarmLpUIState.Success).copy(alarmStatus = enable)
            }
            _uiState.emit(newState)
        }
    }

    private fun setPirGapInUiState(pirGap: Int) {
        viewModelScope.launch {
            val frequency = AlpFrequency(
                getString(2131953530),
                getString(2131953531),
                SettingTextHelper.formatPirGap(pirGap),
                pirGap
            )
            val newState = when (_uiState.value) {
                // Leaving Loading from here starts the alarm switch as off.
                AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                    false, null, null, null, null, frequency, null, null, null, null
                )
                is AlarmLpUIState.Success -> (_uiState.value as AlarmLpUIState.Success).copy(frequency = frequency)
            }
            _uiState.emit(newState)
        }
    }

    /**
     * Returns true when there is no device or the feature is unsupported. The reply is applied
     * only while the state is Success.
     */
    private fun getLightAlarm(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val lightAlarm = device.lightAlarm
            if (lightAlarm != null && lightAlarm.enable()) {
                val hasData = lightAlarm.hasData()
                lightAlarm.getData { data: LightAlarmJ.LightAlarmData ->
                    viewModelScope.launch {
                        val state = _uiState.value
                        if (state is AlarmLpUIState.Success) {
                            _uiState.emit(state.copy(lightAlarm = data.enable == 1))
                        }
                    }
                }
                return hasData
            }
        }
        return true
    }

    private fun setIntelliAlarmSensitivityInUiState(level: Int) {
        viewModelScope.launch {
            val state = _uiState.value
            if (state is AlarmLpUIState.Success) {
                _uiState.emit(state.copy(sensitivity = level))
            }
        }
    }

    private fun setWhiteLightEnabledInUiState(enable: Boolean) {
        if (intelliAla.whiteLight().isSupported()) {
            viewModelScope.launch {
                val state = _uiState.value
                if (state is AlarmLpUIState.Success) {
                    _uiState.emit(state.copy(whiteLight = enable))
                }
            }
        }
    }

    private fun getPirGap(): Boolean {
        pirGapJob?.cancel()
        // Same retry pattern as getBodySense, with status -1 meaning not yet received.
        pirGapJob = launchRetry {
            if (MyPirGap.Instance().getResult().status == -1) {
                SettingManager.requestPirGap()
                return@launchRetry false
            }
            // Checked before the status is published, so an unsupported gap triggers a write of
            // 30.
            checkPirGap(MyPirGap.Instance().getResult().status)
            _pirGapState.emit(MyPirGap.Instance().getResult().status)
            setPirGapInUiState(MyPirGap.Instance().getResult().status)
            pirGapJob?.cancel()
            true
        }
        return MyPirGap.Instance().getResult().status != -1
    }

    private fun getRbLightAlarm(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val rbLightAlarm = device.rbLightAlarm
            if (rbLightAlarm != null && rbLightAlarm.enable()) {
                val hasData = rbLightAlarm.hasData()
                viewModelScope.launch {
                    val state = _uiState.value
                    if (state is AlarmLpUIState.Success) {
                        _uiState.emit(state.copy(rbLightAlarm = rbLightAlarm.getCurrentData()))
                    }
                }
                return hasData
            }
        }
        return true
    }

    private fun getSensitivity(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val sensitivity = device.intelliAlarmSensitivity
            if (sensitivity != null && sensitivity.enable()) {
                val hasData = sensitivity.hasData()
                sensitivity.getData { data: IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData ->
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
     * Area edits stay local until saveAlarmArea submits them. Each edit works on the result of
     * copy(), not on the areaData held in the current state.
     */
    fun clearArea() {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    val data = alarmArea.areaData.copy()
                    data.clear()
                    _uiState.emit(success.copy(alarmArea = alarmArea.copy(areaData = data)))
                }
            }
        }
    }

    fun openAreaOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.AreaOption)
        }
    }

    /**
     * Only these six features gate completion; an absent device counts as fully fetched.
     */
    override fun checkAllConfigFetched(): Boolean {
        SettingManager.getDevice()?.intelliAlarm?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.intelliAlarmSensitivity?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.alarmArea?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.lightAlarm?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.voiceAlarm?.let {
            if (it.enable() && !it.hasData()) return false
        }
        SettingManager.getDevice()?.alarmSchedule?.let {
            if (it.enable() && !it.hasData()) return false
        }
        return true
    }

    fun toggleArea(x: Int, y: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    val data = alarmArea.areaData.copy()
                    data.toggle(x, y)
                    _uiState.emit(success.copy(alarmArea = alarmArea.copy(areaData = data)))
                }
            }
        }
    }

    fun setAreaEnable(enable: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    val data = alarmArea.areaData.copy().apply {
                        this.enable = (if (enable) 1 else 0).toByte()
                    }
                    _uiState.emit(success.copy(alarmArea = alarmArea.copy(areaData = data)))
                }
            }
        }
    }

    fun selectAllArea() {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val alarmArea = success.alarmArea
            if (alarmArea != null) {
                viewModelScope.launch {
                    val data = alarmArea.areaData.copy()
                    data.selectAll()
                    _uiState.emit(success.copy(alarmArea = alarmArea.copy(areaData = data)))
                }
            }
        }
    }

    fun saveAlarmArea() {
        if (uiState.value is AlarmLpUIState.Success) {
            val alarmArea = (uiState.value as AlarmLpUIState.Success).alarmArea
            if (alarmArea != null) {
                val data = alarmArea.areaData
                executeSetting {
                    SettingManager.getDevice()?.alarmArea?.let { bean ->
                        bean.submitData(data, showLoading = true) { getAlarmArea() }
                        getAlarmArea()
                    }
                }
            }
        }
    }

    fun setDetectionMode(mode: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            executeSetting {
                SettingManager.getDevice()?.detectionMode?.let { bean ->
                    val data = bean.copyData() as DetectionModeJ.DetectionModeJData?
                    data?.setMode(mode)
                    // After the write, only the alarm switch is refreshed, not the detection mode
                    // fields.
                    bean.submitFunData(data) { refreshIntelliAlarm() }
                    Unit
                }
            }
        }
    }

    /**
     * A successful result reloads every setting; a failure is passed to onLoadFailed.
     */
    override fun onResultReceived(result: Result<Any?>) {
        viewModelScope.launch {
            if (result.isSuccess) {
                reloadSettings()
            } else {
                onLoadFailed()
            }
        }
    }

    fun setDetectionModeV1(mode: Int, open: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            executeSetting {
                SettingManager.getDevice()?.detectionMode?.let { bean ->
                    val currentData = bean.getCurrentData() as DetectionModeJ.DetectionModeJData?
                    bean.submitFunData(currentData?.copyV1(mode, open)) { refreshIntelliAlarm() }
                    Unit
                }
            }
        }
    }

    fun openDetectionModeOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.DetectionModeOption)
        }
    }

    fun openFrequencyOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.FrequencyOption)
        }
    }

    fun dismissPopup(show: Boolean) {
        executeSetting {
            if (_uiState.value is AlarmLpUIState.Success) {
                val success = _uiState.value as AlarmLpUIState.Success
                _uiState.emit(success.copy(popup = null))
            }
        }
    }

    fun openMoveOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.MoveOption)
        }
    }

    /**
     * Level 0 is the longest gap and level 2 the shortest. Short-gap devices map 0, 1 and 2 to 60,
     * 30 and 15 seconds. Other devices map them to 600, 180 and 30. An unexpected level falls back
     * to the middle value.
     */
    fun setPirGapLevel(level: Int) {
        val device = SettingManager.getDevice()
        val shortGap = DeviceTypes.isShortPirGapDevice(device?.getDeviceType())
        val gap = if (shortGap) {
            when (level) {
                0 -> 60
                2 -> 15
                else -> 30
            }
        } else {
            when (level) {
                0 -> 600
                2 -> 30
                else -> 180
            }
        }
        setPirGap(gap)
    }

    fun setLightAlarm(enable: Boolean) {
        executeSetting {
            SettingManager.getDevice()?.lightAlarm?.let { bean ->
                val data = bean.copyData() as LightAlarmJ.LightAlarmData?
                data?.enable = if (enable) 1 else 0
                bean.submitDataWithCode(data) { getLightAlarm() }
                getLightAlarm()
            }
        }
    }

    fun selectVoice(index: Int) {
        executeSetting {
            // index must be within voiceList, or this throws.
            val item = voiceAlarmUIState.value.voiceList[index]
            val data = voiceAlarmUIState.value.voiceData.copy()
            data.nameUsed = item.name
            data.path = item.path
            SettingManager.getDevice()?.voiceAlarm?.let { bean ->
                bean.submitDataWithCode(data, 10000L) { getVoiceAlarm() }
                getVoiceAlarm()
            }
        }
    }

    fun setRbLightAlarm(enable: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            executeSetting {
                SettingManager.getDevice()?.rbLightAlarm?.let { bean ->
                    val data = bean.copyData() as RBLightAlarmJ.RBLightAlarmJData?
                    data?.setEnable(if (enable) 1 else 0)
                    bean.submitFunData(data) { getRbLightAlarm() }
                    Unit
                }
            }
        }
    }

    /**
     * Builds on the current voice data with the enable flag changed. Result codes -2 and -3 show
     * an error toast after the state is re-read.
     */
    fun setVoiceAlarm(enable: Boolean) {
        val data = voiceAlarmUIState.value.voiceData.copy()
        data.enable = (if (enable) 1 else 0).toByte()
        val nameUsed: CharSequence? = data.nameUsed
        // 未选择铃声时默认使用第三个
        if (nameUsed.isNullOrEmpty() && voiceAlarmUIState.value.voiceList.size > 2) {
            val item = voiceAlarmUIState.value.voiceList[2]
            data.nameUsed = item.name
            data.path = item.path
        }
        val device = SettingManager.getDevice()
        if (device != null) {
            val voiceAlarm = device.voiceAlarm
            if (voiceAlarm != null) {
                voiceAlarm.submitDataWithCode(data, 10000L) { code ->
                    getVoiceAlarm()
                    if (code == -3 || code == -2) {
                        showToast(2131952839)
                    }
                }
                getVoiceAlarm()
            }
        }
    }

    fun setScheduleEnable(index: Int, enable: Boolean) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    val times = schedule.data.times.mapIndexed { i, time ->
                        if (i == index) {
                            // The array is copied so the entry held by the current state is not
                            // changed in place. An out-of-range index leaves the list unchanged.
                            time.copyOf().also { it[1] = (if (enable) 1 else 0).toByte() }
                        } else {
                            time
                        }
                    }
                    _uiState.emit(success.copy(schedule = schedule.copy(data = schedule.data.copy(times = times))))
                }
            }
        }
    }

    fun removeSchedule(index: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    // An out-of-range index removes nothing.
                    val times = schedule.data.times.filterIndexed { i, _ -> i != index }
                    _uiState.emit(success.copy(schedule = schedule.copy(data = schedule.data.copy(times = times))))
                }
            }
        }
    }

    /**
     * Uses the same priority order as setSensitivityLevel. Opening writes move sense 2 or body
     * sense 4, and closing writes 0.
     */
    fun setAlarmEnable(open: Boolean) {
        if (intelliAla.moveSense().isEnabled()) {
            setMoveSense(if (open) 2 else 0)
            return
        }
        if (intelliAla.bodySense().isEnabled()) {
            setBodySense(if (open) 4 else 0)
            return
        }
        if (intelliAla.intelliAlarm().isEnabled()) {
            setIntelliAlarm(open)
        }
    }

    fun setScheduleState(state: Int) {
        if (uiState.value is AlarmLpUIState.Success) {
            val success = uiState.value as AlarmLpUIState.Success
            val schedule = success.schedule
            if (schedule != null) {
                viewModelScope.launch {
                    _uiState.emit(
                        success.copy(schedule = schedule.copy(data = schedule.data.copy(state = state)))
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
     * Returns true when the new entry would push the total past one day, and in that case nothing
     * is appended. It returns false both when the entry was added and when there is no Success
     * state or no schedule to add to.
     */
    fun addSchedule(startHour: Byte, startMinute: Byte, endHour: Byte, endMinute: Byte): Boolean {
        if (uiState.value is AlarmLpUIState.Success) {
            val schedule = (uiState.value as AlarmLpUIState.Success).schedule
            if (schedule != null) {
                val list = ArrayList<ByteArray>()
                list.addAll(schedule.data.times)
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

    fun openScheduleOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.ScheduleOption)
        }
    }

    /**
     * Each getter is evaluated before the results are combined, so all fetches start even if one
     * is missing.
     */
    fun loadAlarmBasics(): Boolean {
        val config = intelliAla
        val alarmLoaded = if (config.intelliAlarm().isEnabled()) getAlarmNew() else true
        val moveLoaded = if (config.moveSense().isEnabled()) getMoveSense() else true
        val bodyLoaded = if (config.bodySense().isEnabled()) getBodySense() else true
        val sensitivityLoaded = if (config.sensitivity().isEnabled()) getSensitivity() else true
        return alarmLoaded && moveLoaded && bodyLoaded && sensitivityLoaded
    }

    fun saveSchedule() {
        if (uiState.value is AlarmLpUIState.Success) {
            val schedule = (uiState.value as AlarmLpUIState.Success).schedule
            if (schedule != null) {
                val data = schedule.data
                // 自定义模式下至少需要一个开启的时段
                if (data.state == 0 && data.times.none { it[1].toInt() == 1 }) {
                    showToast(2131953546)
                    return
                }
                executeSetting {
                    SettingManager.getDevice()?.alarmSchedule?.let { bean ->
                        bean.submitData(ScheduleData.toData(data), showLoading = true) { getSchedule() }
                        getSchedule()
                    }
                }
            }
        }
    }

    fun setSensitivityLevel(level: Int) {
        // The UI level is shifted up by one, so level 0 becomes move sense 1 and the alarm stays
        // on. Move sense takes priority over body sense, which takes priority over the plain
        // alarm.
        if (intelliAla.moveSense().isEnabled()) {
            setMoveSense(level + 1)
            return
        }
        if (intelliAla.bodySense().isEnabled()) {
            setBodySense(SettingTextHelper.levelToBodySense(level))
            return
        }
        if (intelliAla.intelliAlarm().isEnabled()) {
            setIntelliSensitivity(level)
        }
    }

    /**
     * Turning off makes no device write here. It only clears the switch locally and signals
     * switchEvents.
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
            _events.emit(AlarmTypeOption.VoiceOption)
        }
    }

    fun getWhiteLight(): Boolean {
        whiteLightJob?.cancel()
        whiteLightJob = launchRetry {
            // A sensity of -1 means there is no reply yet; request it and retry.
            if (MyWhiteLight.Instant().getSensity().sensity == -1) {
                SettingManager.requestWhiteLight()
                return@launchRetry false
            }
            _whiteLightEnabled.emit(MyWhiteLight.Instant().getSensity().sensity == 1)
            setWhiteLightEnabledInUiState(MyWhiteLight.Instant().getSensity().sensity == 1)
            whiteLightJob?.cancel()
            true
        }
        return MyWhiteLight.Instant().getSensity().sensity != -1
    }

    fun getSchedule(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val bean = device.alarmSchedule
            if (bean != null && bean.enable()) {
                val hasData = bean.hasData()
                bean.getData { data: AlarmScheduleNewJ.AlarmScheduleNewJData ->
                    viewModelScope.launch {
                        val state = _uiState.value
                        if (state is AlarmLpUIState.Success) {
                            val schedule = state.schedule
                            if (schedule != null) {
                                // A reply is dropped unless the state is Success and already has a
                                // schedule.
                                _uiState.emit(state.copy(schedule = schedule.copy(data = ScheduleData.fromData(data))))
                            }
                        }
                    }
                }
                return hasData
            }
        }
        return true
    }

    fun getAlarmArea(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val bean = device.alarmArea
            if (bean != null && bean.enable()) {
                val hasData = bean.hasData()
                bean.getData { data: AlarmAreaJ.AlarmAreaData ->
                    viewModelScope.launch {
                        val state = _uiState.value
                        if (state is AlarmLpUIState.Success) {
                            val alarmArea = state.alarmArea
                            if (alarmArea != null) {
                                // A reply is dropped unless the state is Success and already has
                                // an area.
                                _uiState.emit(state.copy(alarmArea = alarmArea.copy(areaData = data)))
                            }
                        }
                    }
                }
                return hasData
            }
        }
        return true
    }

    /**
     * Same optimistic pattern for the white light. A sensity of 1 means on, and -1 marks it
     * unknown until the device answers.
     */
    fun setWhiteLight(open: Boolean) {
        prevWhiteLight = _whiteLightEnabled.value
        _whiteLightEnabled.value = open
        setWhiteLightEnabledInUiState(open)
        // 恢复修改前的值
        showLoading {
            _whiteLightEnabled.emit(prevWhiteLight)
            setWhiteLightEnabledInUiState(prevWhiteLight)
        }
        MyWhiteLight.Instant().setSensity(-1)
        SettingManager.setWhiteLight(if (open) 1 else 0)
    }

    /**
     * Level 0 means the alarm is off. The sensitivity shown is level - 1, so level 3 displays as 2
     * and level 0 as -1.
     */
    fun setMoveSense(level: Int) {
        prevMoveSense = _moveSenseState.value
        _moveSenseState.value = level
        setAlarmSwitchInUiState(level > 0)
        setIntelliAlarmSensitivityInUiState(level - 1)
        // 恢复修改前的值
        showLoading {
            _moveSenseState.emit(prevMoveSense)
            setAlarmSwitchInUiState(prevMoveSense > 0)
            setIntelliAlarmSensitivityInUiState(prevMoveSense - 1)
        }
        MyMoveInfo2.Instant().setResult(-1, -1)
        SettingManager.setMoveSense(level)
    }

    /**
     * Returns "" both when no row matches deviceId and on a database error.
     */
    fun getLastImage(deviceId: String): String {
        return try {
            val bean: HttpDeviceImageBean? = DbUtils.create(getContext(), "lastimg")
                .findFirst(Selector.from(HttpDeviceImageBean::class.java).where("deviceId", "==", deviceId))
            bean?.imageUrl ?: ""
        } catch (e: DbException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * On a database error this returns an empty array rather than three entries, so callers must
     * check the size before indexing. Missing URLs in a found row come back as "".
     */
    fun getLastImages(deviceId: String): Array<String> {
        return try {
            val bean: HttpDeviceImageBean? = DbUtils.create(getContext(), "lastimg")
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

    fun getMoveSense(): Boolean {
        LogHelper.logDebug(logTag, "getMoveSense: ")
        moveSenseJob?.cancel()
        moveSenseJob = launchRetry {
            // A sensitivity of -1 means there is no reply yet; request it and retry.
            if (MyMoveInfo2.Instant().getResult().sensitivity == -1) {
                SettingManager.requestMoveSense()
                return@launchRetry false
            }
            _moveSenseState.emit(MyMoveInfo2.Instant().getResult().sensitivity)
            setAlarmSwitchInUiState(MyMoveInfo2.Instant().getResult().sensitivity > 0)
            setIntelliAlarmSensitivityInUiState(MyMoveInfo2.Instant().getResult().sensitivity - 1)
            moveSenseJob?.cancel()
            true
        }
        return MyMoveInfo2.Instant().getResult().sensitivity != -1
    }

    fun getVoiceAlarm(): Boolean {
        val device = SettingManager.getDevice()
        if (device != null) {
            val bean = device.voiceAlarm
            if (bean != null && bean.enable()) {
                val hasData = bean.hasData()
                bean.getData { data: VoiceAlarmJ.VoiceAlarmData ->
                    viewModelScope.launch {
                        _voiceAlarmState.emit(data)
                    }
                }
                return hasData
            }
        }
        return true
    }

    fun openHomeOption() {
        viewModelScope.launch {
            _events.emit(AlarmTypeOption.HomeOption)
        }
    }

    /**
     * Must be called before anything that reads intelliAla. Until then, setAlarmEnable,
     * setSensitivityLevel and the load methods throw, because intelliAla is lateinit.
     */
    fun setup(intelliAla: IntelliAlaConfig): Boolean {
        this.intelliAla = intelliAla
        return loadAlarmConfig()
    }
}
