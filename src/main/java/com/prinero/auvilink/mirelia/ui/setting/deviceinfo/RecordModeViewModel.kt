/*
 * Holds the record mode screen's state in flows: the current mode, duration and version as a
 * triple, a pending custom duration, a storage usage pair, and one-shot effects for the screen.
 * Mode changes are written to the triple right away, and the previous triple is kept so it can be
 * restored when a send fails, a loading timeout fires or a 1006 result reports failure. Device
 * results arrive through handleResult and onResultReceived, and 1004 results start polling for
 * storage space with repeatTask. syncRecordModeState should run before updateRecordMode, because
 * the version it stores decides how durations are converted.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyRecodeMode2
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.model.RecordModeBean
import com.prinero.auvilink.mirelia.http.request.RecordModeReq
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import app.device.BackEffect
import app.device.FormatSdEffect
import app.device.SettingChange
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordModeViewModel : DeviceSetViewModel() {

    /**
     * Duration the user is editing. resetPendingDuration seeds it and applyCustomDuration sends
     * it.
     */
    private val _pendingDuration = MutableStateFlow(0)
    val pendingDurationFlow = _pendingDuration.asStateFlow()

    private val _refreshFlow = MutableSharedFlow<SettingChange>()
    val refreshFlow = _refreshFlow.asSharedFlow()

    /**
     * Holds mode, duration and record-mode version, with -1 meaning not yet known. For versions 3
     * and 4 the duration is kept as an index, not a raw value.
     */
    private val _modeSettings = MutableStateFlow(Triple(0, -1, -1))
    val modeSettingsFlow = _modeSettings.asStateFlow()

    private val _modeSettingEvents = MutableSharedFlow<RecordModeBean>()
    val modeSettingEventsFlow = _modeSettingEvents.asSharedFlow()

    /**
     * Starts as 0 to 100 and is set back to that after a 2 result. Otherwise it holds what
     * SettingTextHelper.getProgressPair returns for total and free space.
     */
    private val _storageUsage = MutableStateFlow(0 to 100)
    val storageUsageFlow = _storageUsage.asStateFlow()

    /**
     * Lets a 2 or 3 result act only once per submitRecordModeKey call, which clears it again.
     */
    private var processing = false
    private var modeCheckJob: Job? = null
    private var storageCheckJob: Job? = null

    var recordModeBean: RecordModeBean? = null
        private set
    /**
     * Snapshot taken before an optimistic update so that failure paths can emit it back.
     */
    private var previousSetting: Triple<Int, Int, Int> = _modeSettings.value

    /**
     * Uses empty device info when no device is present. WhileSubscribed(0) stops the upstream as
     * soon as the last collector leaves.
     */
    val deviceInfoState: StateFlow<DeviceInfoNewJ.DeviceInfoNewData> = (
        SettingManager.getDevice()?.deviceInfoCtl?.getData()
            ?: flowOf(DeviceInfoNewJ.DeviceInfoNewData())
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(0),
        initialValue = DeviceInfoNewJ.DeviceInfoNewData()
    )

    /**
     * Sends mode 4 with the pending duration. The triple, the toast and the BackEffect are applied
     * only after the device reports success, so a failure leaves the state as it was.
     */
    fun applyCustomDuration() {
        val duration = _pendingDuration.value
        SettingManager.getDevice()?.let { deviceBean ->
            val data = deviceBean.recordModeCtl.copyData()?.apply {
                mode = 4
                this.duration = duration
            }
            deviceBean.recordModeCtl.sendSet(data) { success ->
                if (success) {
                    _modeSettings.update { it.copy(first = 4, second = duration) }
                    showResToast(R.string.Operate_succeeded)
                    _refreshFlow.emit(BackEffect)
                }
            }
        }
    }

    fun updateRecordMode(mode: Int, duration: Int, async: Boolean) {
        // Compares the caller's duration with the stored one, which is an index for versions 3 and
        // 4. Callers therefore pass the index form there.
        if (mode == _modeSettings.value.first && duration == _modeSettings.value.second) return

        var adjustedDuration = duration
        // Record-mode versions 3 and 4 select the duration by index
        if (modeSettingsFlow.value.third == 3 || modeSettingsFlow.value.third == 4) {
            // Example: version 3 and index 2 send 15 to the device while the triple keeps 2. Index
            // 0 or any unknown index sends 5.
            adjustedDuration = when (duration) {
                1 -> 10; 2 -> 15; 3 -> 30; else -> 5
            }
        }

        previousSetting = _modeSettings.value
        // Optimistic update. The screen sees the new mode before the device confirms it.
        _modeSettings.update { it.copy(first = mode, second = duration) }

        // Synchronous path. The timeout restores the snapshot, and the result holder gets -1, -1,
        // the same -1 that syncRecordModeState treats as not yet known, before SettingManager
        // sends the mode.
        if (!async) {
            showLoadingTimeOut {
                _modeSettings.emit(previousSetting)
            }
            MyRecodeMode2.Instant().setResult(-1, -1)
            SettingManager.setRecordMode(mode)
            return
        }

        SettingManager.getDevice()?.let { deviceBean ->
            val data = deviceBean.recordModeCtl.copyData()?.apply {
                this.mode = mode
                this.duration = adjustedDuration
            }
            // Async path. Only a failed send restores the snapshot, and a success keeps the
            // optimistic value.
            deviceBean.recordModeCtl.sendSet(data) { success ->
                if (!success) {
                    _modeSettings.emit(previousSetting)
                }
            }
        }
    }

    /**
     * Only code 1006 is handled: it stops the repeating task and rolls back the optimistic change
     * when the flag is false.
     */
    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (result.first) {
                1006 -> {
                    stopRepeatingAndNotifyUI()
                    if (!(result.second as Boolean)) {
                        _modeSettings.emit(previousSetting)
                    }
                }
            }
        }
    }

    override fun onResultReceived(result: Pair<Int, Int>) {
        super.onResultReceived(result)
        viewModelScope.launch {
            when (result.first) {
                1004 -> {
                    // Value 1 reports invalid content. Values 2 and 3 are guarded by processing so
                    // the toast and effects are not repeated.
                    when (result.second as Int) {
                        1 -> {
                            showResToast(R.string.hint_invalid_device_content)
                            stopRepeatingAndNotifyUI()
                        }
                        2 -> {
                            if (!processing) {
                                processing = true
                                _refreshFlow.emit(FormatSdEffect)
                                showResToast(R.string.device_option_rest_camera)
                                stopRepeatingAndNotifyUI()
                                _storageUsage.emit(0 to 100)
                            }
                        }
                        3 -> {
                            if (!processing) {
                                processing = true
                                showResToast(R.string.device_option_format)
                                stopRepeatingAndNotifyUI()
                            }
                        }
                    }
                    // Any value other than 1, including values outside 1 to 3, clears cached
                    // device info and restarts storage polling.
                    if (result.second as Int != 1) {
                        MyDeviceInfo2.Instant().clear()
                        startStorageCheck()
                    }
                }
            }
        }
    }

    /**
     * Clears processing so the next 2 or 3 result is handled, then waits up to 30000 ms for the
     * result.
     */
    fun submitRecordModeKey(command: String) {
        processing = false
        showLoadingTimeOut(command, 30000L, false)
        SettingManager.sendCommand2022()
    }

    fun resetPendingDuration() {
        // Copies the current duration, which may be -1 when the mode was read without duration
        // details.
        _pendingDuration.update { _modeSettings.value.second }
    }

    fun setPendingDuration(duration: Int) {
        _pendingDuration.update { duration }
    }

    /**
     * Returns an empty string when the list is not loaded yet or no entry matches. Otherwise the
     * name is wrapped in parentheses, for example "(X)".
     */
    fun getModeDisplayName(modeId: Int): String {
        val modes = recordModeBean?.list ?: return ""
        val name = modes.firstOrNull { it.videoModeID == modeId } ?: return ""
        return "(${name.displayName})"
    }

    /**
     * Does nothing when no device or camera id exists. On a response with data it stores the bean,
     * which getModeDisplayName then uses, and emits it.
     */
    fun loadRecordModeFromServer() {
        SettingManager.getDevice()?.cameraId?.let { cameraId ->
            launchHttp(showToast = false) {
                val response = RetrofitManager.apiService.getRecordModeExtra(RecordModeReq(cameraId))
                response.data()?.let { bean ->
                    recordModeBean = bean
                    _modeSettingEvents.emit(bean)
                }
            }
        }
    }

    fun syncRecordModeState(hasExtra: Boolean): Boolean {
        return if (hasExtra) {
            val device = SettingManager.getDevice() ?: return false
            // Converts device durations back to indices for versions 3 and 4: 10 becomes 1, 15
            // becomes 2, 30 becomes 3, and anything else becomes 0. This reverses the mapping in
            // updateRecordMode.
            device.recordModeCtl.withDeviceData { recordMode ->
                val duration = if (recordMode.version == 3 || recordMode.version == 4) {
                    when (recordMode.duration) { 10 -> 1; 15 -> 2; 30 -> 3; else -> 0 }
                } else {
                    recordMode.duration
                }
                _modeSettings.emit(Triple(recordMode.mode, duration, recordMode.version))
            }
            // Returns whether the controller already holds data, not whether the emit ran.
            device.recordModeCtl.hasData()
        } else {
            modeCheckJob?.cancel()
            // Each round that still sees -1 re-queries the device and returns false. The first
            // known mode is emitted with an unknown duration and version, and the job then cancels
            // itself.
            modeCheckJob = repeatTask {
                if (MyRecodeMode2.Instant().result.mode == -1) {
                    SettingManager.queryRecordMode()
                    return@repeatTask false
                }
                _modeSettings.emit(Triple(MyRecodeMode2.Instant().result.mode, -1, -1))
                modeCheckJob?.cancel()
                true
            }
            // Reports whether the mode was already known at the moment of the call.
            MyRecodeMode2.Instant().result.mode != -1
        }
    }

    fun startStorageCheck() {
        storageCheckJob?.cancel()
        // Same polling pattern as the mode check: a negative total space means no answer yet, so
        // the device is queried again.
        storageCheckJob = repeatTask {
            if (MyDeviceInfo2.Instant().result.totalSpace < 0) {
                SettingManager.queryDeviceInfo()
                return@repeatTask false
            }
            _storageUsage.emit(
                SettingTextHelper.getProgressPair(
                    MyDeviceInfo2.Instant().result.totalSpace,
                    MyDeviceInfo2.Instant().result.freeSpace
                )
            )
            storageCheckJob?.cancel()
            true
        }
    }

    fun refreshStorageCheck() {
        val deviceInfo = SettingManager.getDevice()?.deviceInfoCtl
        // Falls back to polling only when the device info controller is missing or not enabled.
        if (deviceInfo == null || !deviceInfo.enable()) {
            startStorageCheck()
        }
    }
}
