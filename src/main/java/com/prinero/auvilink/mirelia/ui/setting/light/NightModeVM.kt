/*
 * Keeps the night-mode screen state in a StateFlow fed from the connected device's funBean.
 * isDataReady requests that bean's data and emits a NightModeState built from it. setNightMode
 * copies the data with a new mode byte, writes it through setDeviceData, then reloads with
 * isDataReady.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.compose.runtime.internal.StabilityInferred
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@StabilityInferred(parameters = 0)
class NightModeVM : BaseSetVM() {
    private val _uiState = MutableStateFlow(NightModeState.initial())

    val uiState: StateFlow<NightModeState> = _uiState.asStateFlow()

    override fun processResult(
        result: e8.t_2
    ) {
        //do nothing
    }

    fun isDataReady(): Boolean {
        DeviceManager.getConnection()?.funBean
            ?.let { nightMode ->
                fetchDeviceData(nightMode) {
                    _uiState.emit(
                        NightModeState.fromData(it!!)
                    )
                }
            }
        // False when there is no connection or no funBean, true only when the bean reports data.
        return DeviceManager.getConnection()?.funBean?.hasData() == true
    }

    fun setNightMode(
        index: Int
    ) {
        // A state listing exactly one mode leaves nothing to switch, so no write happens.
        if (_uiState.value.modes.size == 1) return
        launchBlock {
            DeviceManager.getConnection()?.funBean?.let { nightMode ->
                val newData = nightMode.copyData()?.apply {
                    // The index is narrowed to a byte, so 2 stays 2 but 200 becomes -56.
                    mode = index.toByte()
                }
                setDeviceData(nightMode, newData) { isDataReady() }
                isDataReady()
            }
        }
    }
}
