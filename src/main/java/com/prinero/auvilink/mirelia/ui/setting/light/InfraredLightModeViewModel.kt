/*
 * Mirrors the current device's stored night-mode control into a state flow of UI state and writes
 * mode changes back to it. hasModeData emits the stored data when a control exists and reports
 * whether it holds data; setMode edits the mode byte on a copy, sends it, then refreshes through
 * hasModeData from the send callback and right after sending.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean
import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InfraredLightModeViewModel : DeviceSetViewModel() {
    private val state = MutableStateFlow(NightModeUIState.createDefault())

    val modeFlow: StateFlow<NightModeUIState> = state.asStateFlow()

    /**
     * Result pairs are ignored here; the flow is refreshed only through hasModeData.
     */
    override fun handleResult(result: Pair<Int, Boolean>) = Unit

    fun hasModeData(): Boolean {
        val dbBean = SettingManager.getDevice()?.nightModeCtl
        if (dbBean != null) {
            dbBean.withDeviceData { data ->
                state.emit(NightModeUIState.fromLegacyData(data as NightModeJ.NightModeJData))
            }
        }
        return SettingManager.getDevice()?.nightModeCtl?.hasData() == true
    }

    fun setMode(mode: Int) {
        if (state.value.items.size == 1) return
        launchOnMain {
            val dbBean = SettingManager.getDevice()?.nightModeCtl
            if (dbBean == null) return@launchOnMain
            val data = dbBean.copyData()
            data?.mode = mode.toByte()
            dbBean.sendSet(data) {
                hasModeData()
            }
            hasModeData()
        }
    }
}
