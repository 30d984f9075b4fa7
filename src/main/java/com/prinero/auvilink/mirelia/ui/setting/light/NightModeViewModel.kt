/*
 * Holds the night-mode screen state and writes user choices back to the device. uiState comes from
 * the device's nightModeN data flow mapped through NightModeUIState.fromData, and falls back to a
 * fixed default when no such flow exists. pickerVisible is the flag the fragment watches to open
 * the time picker. saveMode and saveCloseTime change fields on the object returned by copyData and
 * pass it to setDeviceData inside launchOnMain.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ.NightModeNJData
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class NightModeViewModel : DeviceSetViewModel() {

    val uiState: StateFlow<NightModeUIState>
    private val pickerVisible = MutableStateFlow(false)
    val pickerVisibleFlow = pickerVisible.asStateFlow()

    init {
        // Null when there is no device or no nightModeN, which selects the constant default state
        // below.
        val nightModeFlow = SettingManager.getDevice()?.nightModeN?.getData()
        uiState = if (nightModeFlow != null) {
            nightModeFlow.map { data ->
                launchOnMain { stopRepeatingAndNotifyUI() }
                // The flow must emit NightModeNJData; any other type fails this cast.
                NightModeUIState.fromData(data as NightModeNJData)
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(0L),
                initialValue = NightModeUIState.createDefault()
            )
        } else {
            MutableStateFlow(NightModeUIState.createDefault()).asStateFlow()
        }
    }

    override fun handleResult(result: Pair<Int, Boolean>) {}

    fun hidePicker() { pickerVisible.update { false } }

    fun showPicker() {
        Log.d("TAG", "onTimeClick: ")
        pickerVisible.update { true }
    }

    fun saveMode(mode: Int) {
        // Reads uiState.value at call time. With a single offered option there is nothing to
        // choose, so the call returns without touching the device.
        if (uiState.value.items.size == 1) return
        launchOnMain {
            val device = SettingManager.getDevice()?.nightModeN ?: return@launchOnMain
            val data = device.copyData() as NightModeNJData?
            data?.mode = mode.toByte()
            device.setDeviceData(data)
        }
    }

    fun saveCloseTime(hour: Int, min: Int) {
        // Uses the same single-option guard as saveMode, so the close time is not saved when only
        // one mode is offered.
        if (uiState.value.items.size == 1) return
        launchOnMain {
            val device = SettingManager.getDevice()?.nightModeN ?: return@launchOnMain
            val data = device.copyData() as NightModeNJData?
            data?.apply {
                this.closeHour = hour.toByte()
                // Hour and minute are narrowed to bytes; values 0–23 and 0–59 fit unchanged.
                this.closeMin = min.toByte()
            }
            device.setDeviceData(data)
        }
    }

}
