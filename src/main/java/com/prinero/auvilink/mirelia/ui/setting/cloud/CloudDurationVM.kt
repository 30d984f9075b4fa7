/*
 * Exposes the connected device's cloud video duration as a DurationState flow and writes new
 * durations back. resolveState picks the option list by data version and maps the stored duration
 * to a list index. setDuration edits a copy of the device data and signals Done on events after a
 * successful write.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ.CloudVideoDurationData
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import e8.t_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CloudDurationVM : BaseSetVM() {
    /**
     * Index 0 holds duration 3, so lastIndex 3 holds duration 2, the fallback selection.
     */
    private val durationOptions = listOf(
        DurationOption(3, AlarmFormatter.format(3), AlarmFormatter.formatDetail(3)),
        DurationOption(0, AlarmFormatter.format(0), AlarmFormatter.formatDetail(0)),
        DurationOption(1, AlarmFormatter.format(1), AlarmFormatter.formatDetail(1)),
        DurationOption(2, AlarmFormatter.format(2), AlarmFormatter.formatDetail(2))
    )

    /**
     * Used when data.version is 1; it lacks duration 3, so lastIndex 2 again holds duration 2.
     */
    private val durationOptionsV1 = listOf(
        DurationOption(0, AlarmFormatter.format(0), AlarmFormatter.formatDetail(0)),
        DurationOption(1, AlarmFormatter.format(1), AlarmFormatter.formatDetail(1)),
        DurationOption(2, AlarmFormatter.format(2), AlarmFormatter.formatDetail(2))
    )

    /**
     * The connection is read once when the VM is built; without one the state stays on the last
     * option with isLevel1Duration false. WhileSubscribed(0) stops the device flow as soon as the
     * last collector leaves.
     */
    val durationState: StateFlow<DurationState> = (
            DeviceManager.connection?.deviceFun?.getData<CloudVideoDurationData>()
                ?.map { data ->
                    val codeName = DeviceManager.connection?.deviceId ?: "0"
                    resolveState(data, codeName)
                } ?: flowOf(DurationState(durationOptions.lastIndex, durationOptions, false))
            ).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(0),
            DeviceManager.connection?.deviceFun?.getCurrentData<CloudVideoDurationData>()?.let {
                val codeName = DeviceManager.connection?.deviceId ?: "0"
                resolveState(it, codeName)
            } ?: DurationState(durationOptions.lastIndex, durationOptions, false)
        )

    private fun resolveState(data: CloudVideoDurationData, codeName: String): DurationState {
        val options = if (data.version == 1) durationOptionsV1 else durationOptions
        // A duration missing from the chosen list falls back to the last index: version 1 with
        // duration 3 gives index 2.
        val selectedIndex = options.indexOfFirst { it.duration == data.duration }
            .takeIf { it != -1 } ?: options.lastIndex


        return DurationState(
            selectedIndex = selectedIndex,
            options = options,
            isLevel1Duration = DeviceTypeHelper.isSupported(codeName)
        )
    }

    /**
     * With no replay, a Done emitted while nothing collects events is dropped.
     */
    private val eventFlow = MutableSharedFlow<CloudDurationEvent>()

    override fun processResult(result: t_2) {
    }

    val events: SharedFlow<CloudDurationEvent> = eventFlow.asSharedFlow()

    fun setDuration(duration: Int) {
        DeviceManager.connection?.deviceFun?.let {
            var data = it.copyData<CloudVideoDurationData>()
            data?.duration = duration
            // emit is called here, so the callback runs as a suspend lambda; a failed write emits
            // nothing.
            it.setDeviceData(data) { result ->
                if (result.isSuccess) {
                    eventFlow.emit(CloudDurationEvent.Done)
                }
            }
        }
    }
}
