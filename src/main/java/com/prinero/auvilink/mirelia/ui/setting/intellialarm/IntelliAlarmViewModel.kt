package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mk.v_2

class IntelliAlarmViewModel : DeviceSetViewModel() {

    val state: StateFlow<DetectionData>

    init {
        val device = SettingManager.getDevice()
        val detectionFun = device?.detectionMode
        val stateFlow = detectionFun?.getData()
        // With no device or detection mode, state stays at loading forever. WhileSubscribed(0)
        // stops collecting as soon as the last subscriber leaves.
        state = stateFlow?.map { DetectionData.fromMode(it) }?.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(0), DetectionData.loading()
        ) ?: MutableStateFlow(DetectionData.loading()).asStateFlow()
    }

    override fun handleResult(result: v_2) {
    }

    fun setDetectionMode(mode: Int) {
        launchOnMain {
            // Returning null ends the coroutine with no update when there is no device or
            // detection mode.
            val device = SettingManager.getDevice() ?: return@launchOnMain null
            val deviceFun = device.detectionMode ?: return@launchOnMain null
            // The cast throws if copyData returns another type. A null result skips setMode but
            // still reaches updateDeviceFun.
            val data = deviceFun.copyData() as DetectionModeJ.DetectionModeJData?
            data?.setMode(mode)
            updateDeviceFun(deviceFun, data)
        }
    }
}
