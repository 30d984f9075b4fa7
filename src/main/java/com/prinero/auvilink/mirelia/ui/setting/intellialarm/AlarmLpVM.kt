/*
 * Holds the intelligent-alarm settings screen state in one state flow that starts as Loading and
 * becomes Success once the first data arrives. Loader callbacks turn schedule and area data into
 * setting items using string resources, then either build a new Success with only that slot filled
 * or copy the item into the existing Success. Result observers collect write results in
 * viewModelScope, clear the loading flag and show a toast on failure codes. Edits to schedule
 * times and the area grid act only when the state is Success and publish copies, so earlier states
 * keep their own lists and arrays.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ
import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ
import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult
import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 智能报警 VM
 */
class AlarmLpVM : BaseViewModel() {

    /**
     * Every path that publishes data switches Loading to Success; the positional Success
     * constructor takes ten slots, and each loader fills one and leaves the others null.
     */
    private val mutableUiState = MutableStateFlow<AlarmLpUIState>(AlarmLpUIState.Loading)

    val uiState: StateFlow<AlarmLpUIState> get() = mutableUiState

    // 声音告警设置结果：结果为 -3 或 -2 时提示
    fun observeVoiceAlarmResult(result: Flow<Int>) {
        // The collection lasts as long as viewModelScope, so each call adds another collector that
        // runs until the ViewModel is cleared.
        viewModelScope.launch {
            result.collect { code ->
                reloadVoiceAlarm()
                if (code == -3 || code == -2) {
                    showToast(2131952821)
                }
            }
        }
    }

    // 告警区域设置结果：结果为 -3 或 -2 时提示
    fun observeAreaResult(result: Flow<Int>) {
        viewModelScope.launch {
            result.collect { code ->
                reloadArea()
                if (code == -3 || code == -2) {
                    showToast(2131952818)
                }
            }
        }
    }

    // 时间段告警设置结果
    fun observeScheduleResult(result: Flow<FuncSetResult>) {
        viewModelScope.launch {
            result.collect {
                // Both branches end with isLoading cleared if the state is Success. Success goes
                // through a launched refreshState, failure through the non-suspending stopLoading;
                // while the state is Loading, neither changes it.
                if (it.isSuccess) {
                    reloadSchedule()
                } else {
                    stopLoading()
                }
            }
        }
    }

    // 声音告警数据与其条目合并
    fun combineVoiceAlarm(
        data: Flow<VoiceAlarmJ.VoiceAlarmData>,
        items: Flow<List<VoiceAlarmItem>>
    ): Flow<VoiceAlarmUiData> =
        combine(data, items) { alarm, list ->
            VoiceAlarmUiData(alarm, list)
        }

    // 开关某个时间段
    fun checkScheduleTime(index: Int, check: Boolean) {
        // When the state is still Loading, the block is skipped and the toggle is dropped.
        successOpera {
            scheduleItem?.let {
                viewModelScope.launch {
                    // Each inner array is copied before writing, so the previous state's byte
                    // arrays stay unchanged; an index outside the list throws inside the launched
                    // coroutine.
                    val times = it.schedule.times.map { time -> time.copyOf() }.toMutableList()
                    // Byte 1 of a time entry is its on/off flag, for example check=true at index 2
                    // sets times[2][1] to 1.
                    times[index][1] = (if (check) 1 else 0).toByte()
                    // copy here is the Success passed in by successOpera, so the emitted state is
                    // built from the value read when the call started.
                    mutableUiState.emit(copy(scheduleItem = it.copy(schedule = it.schedule.copy(times = times))))
                }
            }
        }
    }

    // 删除某个时间段
    fun deleteScheduleTime(index: Int) {
        successOpera {
            scheduleItem?.let {
                viewModelScope.launch {
                    // The list is new but the entries are shared; with three entries and index 1,
                    // the result holds the old entries 0 and 2.
                    val times = it.schedule.times.map { time -> time }.toMutableList()
                    times.removeAt(index)
                    mutableUiState.emit(copy(scheduleItem = it.copy(schedule = it.schedule.copy(times = times))))
                }
            }
        }
    }

    // 时间段告警
    fun onScheduleLoaded(data: AlarmScheduleNewJ.AlarmScheduleNewJData) {
        viewModelScope.launch {
            val title = getString(2131953490)
            val subtitle = getString(2131953491)
            val summary = AlarmFormatter.formatSchedule(data)
            val item = ScheduleSettingItem(title, subtitle, summary, ScheduleTimes.from(data))
            // The when has no else branch and handles only Loading and Success.
            val newState = when (mutableUiState.value) {
                // Loading becomes a Success whose fifth slot holds the schedule item.
                AlarmLpUIState.Loading ->
                    AlarmLpUIState.Success(false, null, null, null, item, null, null, null, null, null)

                is AlarmLpUIState.Success ->
                    (mutableUiState.value as AlarmLpUIState.Success).copy(scheduleItem = item)
            }
            mutableUiState.emit(newState)
            // Runs after the emit, so a copied Success that was still marked loading ends with
            // isLoading false.
            refreshState()
        }
    }

    // 告警区域
    fun onAlarmAreaLoaded(data: AlarmAreaJ.AlarmAreaData) {
        viewModelScope.launch {
            val title = getString(2131953470)
            val subtitle = getString(2131953472)
            // An enable value of 1 picks the first string; any other value picks the second.
            val status = getString(if (data.enable == 1) 2131953619 else 2131953518)
            // With no current device, the item is given the id "0".
            val deviceId = DeviceManager.currentDevice()?.deviceId ?: "0"
            val item = AreaSettingItem(title, subtitle, status, data, deviceId)
            val newState = when (mutableUiState.value) {
                AlarmLpUIState.Loading ->
                    AlarmLpUIState.Success(false, null, null, null, null, null, null, item, null, null)

                is AlarmLpUIState.Success ->
                    (mutableUiState.value as AlarmLpUIState.Success).copy(areaItem = item)
            }
            mutableUiState.emit(newState)
            refreshState()
        }
    }

    fun reloadVoiceAlarm() {
        viewModelScope.launch {
            refreshState()
        }
    }

    fun reloadSchedule() {
        viewModelScope.launch {
            refreshState()
        }
    }

    private fun reloadArea() {
        viewModelScope.launch {
            refreshState()
        }
    }

    private fun stopLoading(): Boolean {
        val state = mutableUiState.value
        // tryEmit on a MutableStateFlow does not fail, so the result is false only when the state
        // is not Success.
        return state is AlarmLpUIState.Success && mutableUiState.tryEmit(state.copy(isLoading = false))
    }

    private suspend fun refreshState() {
        val state = mutableUiState.value
        if (state is AlarmLpUIState.Success) {
            mutableUiState.emit(state.copy(isLoading = false))
        }
    }

    // 仅在已加载成功时执行
    private inline fun successOpera(block: AlarmLpUIState.Success.() -> Unit) {
        (mutableUiState.value as? AlarmLpUIState.Success)?.block()
    }

    /**
     * StringUtils resolves the id through the application context held by that library.
     */
    private fun getString(resId: Int): String = StringUtils.getString(resId)

    private suspend fun applyVoiceAlarm(param: VoiceAlarmJ.VoiceAlarmData) {
        val enable = param.enable == 1
        // enable == 1 labels the button with the open string, and any other value with the close
        // string.
        val opera = AlarmLpDialog(
            title = getStringById(R.string.glasses_sound_detection),
            desc = getStringById(R.string.lp_set_task_device_play_click_try),
            btnText = getStringById(if (enable) R.string.open else R.string.close),
        )
        val state = uiState.value
        // The else branch casts to Success, so it relies on Loading and Success being the only
        // states.
        if (state == AlarmLpUIState.Loading) {
            mutableUiState.emit(
                (AlarmLpUIState.Success(false, null, null, null, null, null, null, null, opera, null))
            )
        } else {
            state as AlarmLpUIState.Success
            mutableUiState.emit(
                state.copy(showOpera = opera)
            )
        }
        // A copy of param is pushed to voiceAlarm before reloadSettings runs.
        voiceAlarm.emit(
            param.copy()
        )
        reloadSettings()
    }

    /**
     * 敏感度
     */
    private suspend fun updateSensitivity(value: Int) {
        // value is the current selection. Options map high to 0, middle to 1 and low to 2, so a
        // value of 1 marks the middle option.
        val sensitivity = SensitivityOptions(
            value, listOf(
                SensitivityOption(R.string.sensitivity_high, R.string.sensitivity_desc_high, 0),
                SensitivityOption(R.string.sensitivity_middle, R.string.sensitivity_desc_middle, 1),
                SensitivityOption(R.string.sensitivity_low, R.string.sensitivity_desc_low, 2),
            )
        )
        val state = uiState.value
        if (state == AlarmLpUIState.Loading) {
            mutableUiState.emit(
                (AlarmLpUIState.Success(false, sensitivity, null, null, null, null, null, null, null, null))
            )
        } else {
            state as AlarmLpUIState.Success
            mutableUiState.emit(
                state.copy(sensitivity = sensitivity)
            )
        }
    }

    private suspend fun onToggleResult(isEnable: Boolean) {
        refreshIntelliSensitivity()
    }

    private suspend fun refreshAfterLoad() {
        baseRefresh()
        loadIntelliAlarm()
    }

    private suspend fun loadAlarmConfig() {
        reloadSettings()
    }

    private suspend fun observeLightAlarm(data: RBLightAlarmJ) {
        // collectLatest cancels a running updateLightAlarm call when a newer value arrives, and
        // suspends until the flow completes.
        data.data.collectLatest(::updateLightAlarm)
    }

    /**
     * 选中全部区域
     */
    private suspend fun selectAllAreas(state: AlarmAreaState, newState: AlarmLpUIState.Success) {
        val areaJ = state.areaData
        // The filled copy goes into the new area object, so the array in the old state keeps its
        // cells.
        val areas = areaJ.areas.copyOf()
        areas.fill(1)
        val newArea = areaJ.copy()
        newArea.areas = areas

        mutableUiState.emit(
            newState.copy(
                areaState = state.copy(areaData = newArea)
            )
        )
    }

    // Flips one grid cell of the alarm area between selected and unselected
    private suspend fun toggleArea(
        state: AlarmAreaState,
        newState: AlarmLpUIState.Success,
        row: Int,
        column: Int,
    ) {
        val areaJ = state.areaData
        val areas = areaJ.areas.copyOf()
        // Cells are stored row by row: with width 8, row 2 and column 3 give index 19. Row and
        // column are not checked against the grid, so an index past the array end throws.
        val i = row * state.areaData.width + column
        // A cell at 1 becomes 0, and any other value becomes 1.
        areas[i] = if (areas[i] == 1.toByte()) 0 else 1
        val newArea = areaJ.copy()
        newArea.areas = areas

        mutableUiState.emit(
            newState.copy(
                areaState = state.copy(areaData = newArea)
            )
        )
    }

    private suspend fun clearAreas(state: AlarmAreaState, newState: AlarmLpUIState.Success) {
        val areaJ = state.areaData
        val areas = areaJ.areas.copyOf()
        // Every cell is cleared on a copy, leaving the previous state's array as it was.
        areas.fill(0)
        val newArea = areaJ.copy()
        newArea.areas = areas

        mutableUiState.emit(
            newState.copy(
                areaState = state.copy(areaData = newArea)
            )
        )
    }

    object Factory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Each call builds a new AlarmLpVM with no arguments; the unchecked cast holds only
            // when modelClass is AlarmLpVM or one of its supertypes.
            return AlarmLpVM() as T
        }
    }
}
