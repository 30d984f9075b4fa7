/*
 * Holds a device's recording settings for a settings screen: the record mode and duration, and a
 * storage-usage pair, each exposed as a read-only state flow. Reads either fetch the current
 * connection's recordModeLpj or poll the shared MyRecodeMode2 cache until the device answers.
 * Writes either save through saveRecordMode or send a command and wait for a result code.
 * savedMode keeps the previous Triple so that a failed write can put modeState back. After a
 * record command reports its status, storage space is polled from MyDeviceInfo2 to refresh
 * progressFlow.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyRecodeMode2
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordVM : BaseSetVM() {

    /**
     * Triple of mode, duration (or selection index) and version; -1 in the last two marks them as
     * unknown, which is what the polling read path emits.
     */
    private var savedMode = Triple(0, -1, -1)

    private val modeState = MutableStateFlow(savedMode)

    val modeFlow = modeState.asStateFlow()

    /**
     * Replaced by AlarmFormatter.spaceProgress once space is known, and reset to (0, 100) when
     * status 2 arrives.
     */
    private val progressState = MutableStateFlow(Pair(0, 100))

    val progressFlow = progressState.asStateFlow()

    /**
     * Built once when the view model is created; with no current device or deviceFun it falls back
     * to a flow of one empty DeviceInfoNewData, so collectors always get a StateFlow.
     * WhileSubscribed(0) stops the upstream as soon as the last collector leaves.
     */
    val deviceInfoFlow = DeviceManager.getCurrentDevice()?.deviceFun?.getData()
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), DeviceInfoNewJ.DeviceInfoNewData())
        ?: flowOf(DeviceInfoNewJ.DeviceInfoNewData())
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0), DeviceInfoNewJ.DeviceInfoNewData())

    private var modeJob: Job? = null

    private var spaceJob: Job? = null

    /**
     * Limits the status 2 and 3 toasts to one per applyRecordSetting call, which resets it.
     */
    private var alerted: Boolean = false

    override fun processResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (result.first) {
                1006 -> {
                    hideLoading()
                    if (!result.second) {
                        // A failed 1006 result undoes the optimistic update made in setRecordMode.
                        modeState.emit(savedMode)
                    }
                }

                else -> {

                }
            }

        }
    }

    override fun onResultReceived(result: Pair<Int, Int>) {
        super.onResultReceived(result)
        viewModelScope.launch {
            when (result.first) {
                1004 -> {
                    when (result.second) {
                        // Status 1 is not guarded by alerted, so every such result shows its
                        // toast.
                        1 -> {
                            showToast(R.string.device_recording_unknown_error)
                            hideLoading()
                        }

                        2 -> {
                            if (!alerted) {
                                alerted = true
                                showToast(R.string.device_status_recording)
                                hideLoading()
                                progressState.emit(Pair(0, 100))
                            }
                        }

                        3 -> {
                            if (!alerted) {
                                alerted = true
                                showToast(R.string.device_sd_card_error)
                                hideLoading()
                            }
                        }
                    }

                    // Every status except 1, including ones not matched above, clears the cached
                    // device info and restarts space polling.
                    if (result.second != 1) {
                        MyDeviceInfo2.Instant().clear()
                        startSpaceCheck()
                    }
                }

                else -> {}
            }
        }
    }

    fun applyRecordSetting(setting: String) {
        alerted = false
        showLoading(setting, 30000, false)
        DeviceManager.sendRecordCommand()
    }

    fun startSpaceCheck() {
        spaceJob?.cancel()
        // The block returns false after asking for device info to keep waiting; once totalSpace is
        // zero or more it publishes the progress and returns true.
        spaceJob = launchPolling {
            if (MyDeviceInfo2.Instant().result.totalSpace < 0) {
                DeviceManager.requestDeviceInfo()
                return@launchPolling false
            } else {
                progressState.emit(
                    AlarmFormatter.spaceProgress(
                        MyDeviceInfo2.Instant().result.totalSpace,
                        MyDeviceInfo2.Instant().result.freeSpace
                    )
                )
                spaceJob?.cancel()
                return@launchPolling true
            }
        }
    }

    fun ensureSpaceCheck() {
        // Polls when there is no device, no deviceFun, or enable() is false; when enable() is true
        // nothing starts here.
        DeviceManager.getCurrentDevice()?.deviceFun?.enable()?.also { enable ->
            if (!enable) {
                startSpaceCheck()
            }
        }
            ?: startSpaceCheck()
    }

    fun updateRecordMode(enabled: Boolean): Boolean {
        if (enabled) {
            DeviceManager.getCurrentDevice()?.also { conn ->
                fetchDeviceData(conn.recordModeLpj) { data ->
                    // Versions 3 and 4 map the stored duration to a selection index
                    val d = if (data.version == 3 || data.version == 4) {
                        when (data.duration) {
                            10 -> 1
                            15 -> 2
                            30 -> 3
                            else -> 0
                        }
                    } else {
                        data.duration
                    }
                    // For version 4 with a stored duration of 15, this emits (mode, 2, 4).
                    modeState.emit(Triple(data.mode, d, data.version))
                }
                // Reports only whether data was already present at call time; the fetch callback
                // may emit later.
                return conn.recordModeLpj.hasData()
            }

        } else {
            modeJob?.cancel()
            modeJob = launchPolling {
                if (MyRecodeMode2.Instant().result.mode == -1) {
                    DeviceManager.requestRecordMode()
                    return@launchPolling false
                } else {
                    modeState.emit(
                        Triple(
                            MyRecodeMode2.Instant().result.mode,
                            -1,
                            -1,
                        )
                    )
                    modeJob?.cancel()
                    return@launchPolling true
                }
            }

            // True only if a mode was cached before polling began; false while the poll keeps
            // asking the device.
            return MyRecodeMode2.Instant().result.mode != -1
        }
        return false
    }

    fun setRecordMode(
        mode: Int,
        d: Int,
        formatDevice: Boolean
    ) {
        // Reverses the read mapping for versions 3 and 4, so index 3 becomes 30; index 0 or any
        // other value becomes 5, not the original stored duration.
        val duration = if (modeFlow.value.third == 3 || modeFlow.value.third == 4) {
            when (d) {
                1 -> 10
                2 -> 15
                3 -> 30
                else -> 5
            }
        } else {
            d
        }

        // Taken before the optimistic update so that every rollback path returns to the last shown
        // state.
        savedMode = modeState.value
        // The version in third is kept, so later calls still choose the same duration mapping.
        modeState.update { it.copy(first = mode, second = duration) }

        if (formatDevice) {
            DeviceManager.getCurrentDevice()?.also { conn ->

                val currentData =
                    conn.recordModeLpj.copyData()?.apply {
                        this.mode = mode
                        this.duration = duration
                    }

                saveRecordMode(conn.recordModeLpj, currentData) { success ->
                    if (!success) {
                        // A failed save restores the snapshot taken before the update.
                        modeState.emit(savedMode)
                    }
                }
            }
        } else {
            showLoading {
                modeState.emit(savedMode)
            }
            // Passes -1, the mode value that the polling read in updateRecordMode treats as not
            // yet received, so a later read waits for the device's reply.
            MyRecodeMode2.Instant().setResult(-1, -1)
            DeviceManager.sendRecordMode(mode)
        }
    }
}
