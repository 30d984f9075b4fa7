/*
 * Publishes the current connection's automatic pause-screen setting as UI state and writes a new
 * pause time back to the device. The state follows the connection's data flow and starts from its
 * current data. With no connection, it falls back to the fixed options. A successful write is
 * reported once through the event flow.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PauseScreenVM : BaseSetVM() {
    companion object {
        // Selectable pause times, each paired after its display text
        val options = listOf(1, 2, 3, 4, 5, 0).map { AlarmFormatter.format(it) to it }
    }

    override fun processResult(result: Pair<*, *>) {
    }

    /**
     * With no replay, a PauseSaved emitted while nothing collects events is dropped.
     */
    private val _events = MutableSharedFlow<PauseScreenEvent>()
    val events = _events.asSharedFlow()

    /**
     * The connection is looked up only once, when the view model is built. WhileSubscribed(0)
     * stops the upstream mapping as soon as the last collector leaves.
     */
    val state = (DeviceManager.currentConnection()?.deviceFun?.data
        ?.map { PauseScreenState.fromData(it as AutoPauseScreenJ.AutoPauseScreenData) }
        ?: flowOf(PauseScreenState(options.toList(), options)))
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(0),
                initialValue = DeviceManager.currentConnection()
                    ?.deviceFun
                    ?.let { it.currentData as AutoPauseScreenJ.AutoPauseScreenData? }
                    ?.let { PauseScreenState.fromData(it) }
                    ?: PauseScreenState(options.toList(), options)
            )

    fun setPauseTime(time: Int) {
        DeviceManager.currentConnection()?.deviceFun
            ?.let { fun0 ->
                val data = (fun0.copyData() as AutoPauseScreenJ.AutoPauseScreenData?)?.apply { this.time = time.toByte() }
                setDeviceData(fun0, data) { result ->
                    if (result.isSuccess) _events.emit(PauseScreenEvent.PauseSaved)
                }
            }
    }

}
