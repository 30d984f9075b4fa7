/*
 * Exposes the current connection's detection-mode data as UI state and writes a new mode back to
 * the device. modeFlow passes each value from the connection's data flow through DetectionState.of
 * and holds the latest result while it is collected. setMode edits a copy of the device data and
 * passes it to setDeviceData.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class DetectionModeVM : BaseSetVM() {
    /**
     * The connection is read once, when the view model is built, so with no connection the flow
     * stays at loading. WhileSubscribed(0) stops collecting the source as soon as the last
     * subscriber leaves.
     */
    val modeFlow: StateFlow<DetectionState> = DeviceManager.currentConnection()?.deviceFun?.data?.let { data ->
        DetectionModeFlow(data).stateIn(
            viewModelScope, started = SharingStarted.WhileSubscribed(0), initialValue = DetectionState.loading()
        )
    } ?: MutableStateFlow(DetectionState.loading()).asStateFlow()

    fun setMode(mode: Int) {
        launchBlock {
            DeviceManager.currentConnection()?.deviceFun?.let {
                // Only the mode changes on the copy. If copyData yields null, null is passed on.
                val p = (it.copyData() as DetectionModeJ.DetectionModeJData?)?.apply {
                    this.mode = mode
                }
                setDeviceData(it, p)
            }
        }
    }

    override fun processResult(result: Pair<Int, Boolean>) {
        // Results need no handling on this screen.
    }

    private class DetectionModeFlow(
        private val source: Flow<DetectionModeJ.DetectionModeJData?>,
    ) : Flow<DetectionState> {
        override suspend fun collect(collector: FlowCollector<DetectionState>) {
            source.collect(DetectionModeCollector(collector))
        }

    }
    private class DetectionModeCollector(
        private val downstream: FlowCollector<DetectionState>,
    ) : FlowCollector<DetectionModeJ.DetectionModeJData?> {
        override suspend fun emit(value: DetectionModeJ.DetectionModeJData?) {
            downstream.emit(
                DetectionState.of(value)
            )
        }
    }
}
