/*
 * Exposes the device's auto-pause-screen timeout as observable UI state and sends a changed
 * timeout back to the device. A one-off event is emitted when the write succeeds. The state comes
 * from the current device's autoPauseScreen data, or from a fixed default when there is none.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.deviceinfo.PauseScreenData.Companion.fromAutoPause
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CallSetViewModel : DeviceSetViewModel() {

    override fun handleResult(result: Pair<Int, Boolean>) {

    }

    companion object {
        /**
         * Pairs each duration label with its value. 0 is placed last, so timeOptions.lastIndex (5)
         * selects it for the default state.
         */
        val timeOptions = listOf(1, 2, 3, 4, 5, 0).map {
            SettingTextHelper.getDurationLabel(it) to it
        }
    }

    private val uiState: StateFlow<PauseScreenData>

    init {
        // The device is looked up only once, here. If there is no device or it lacks
        // autoPauseScreen, the state stays at the default for the life of this view model.
        val flow: Flow<PauseScreenData> = SettingManager.getDevice()?.autoPauseScreen?.getData()?.map {
            it.fromAutoPause()
        } ?: flowOf(PauseScreenData(timeOptions.lastIndex, timeOptions))
        val scope = viewModelScope
        // Before the device reports data, start from its current value or the default options
        val initialData = SettingManager.getDevice()?.autoPauseScreen?.currentData
            ?.fromAutoPause()
            ?: PauseScreenData(timeOptions.lastIndex, timeOptions)
        // WhileSubscribed(0) stops the upstream collection as soon as the last collector leaves,
        // while uiState keeps its last value.
        uiState = flow.stateIn(scope, SharingStarted.WhileSubscribed(0), initialData)
    }

    /**
     * No replay or buffer is set, so an event emitted while nobody collects sharedEvents is lost.
     */
    private val mutableEvents = MutableSharedFlow<SetDataResult>()
    val sharedEvents: SharedFlow<SetDataResult> = mutableEvents.asSharedFlow()

    fun getUiState(): StateFlow<PauseScreenData> = uiState

    /**
     * The time value is narrowed to Byte, which keeps the timeOptions values 0 to 5 unchanged.
     * Without a device or an autoPauseScreen, the call returns without sending anything or
     * emitting any event.
     */
    fun setInfo(time:Int){
        val device = SettingManager.getDevice() ?: return
        val autoPauseScreen = device.autoPauseScreen ?: return
        val data = autoPauseScreen.copyData()?.apply {
            this.time = time.toByte()
        }
        // Only a successful result emits SetDataSuccess. A failure emits nothing.
        autoPauseScreen.setDeviceData(data) { result: FuncSetResult ->
            if (result.isSuccess) {
                mutableEvents.emit(SetDataResult.SetDataSuccess)
            }
        }
    }

}
