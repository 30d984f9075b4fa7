/*
 * Holds the infrared sensitivity level shown on screen, taking it from the MyInfraredLight cache
 * or querying the device. It rolls the level back when the device answers result code 1024 with
 * failure.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyInfraredLight
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InfraredVM : BaseSetVM() {


    private var sensitivityJob: Job? = null


    private val  sensitivityState = MutableStateFlow(0)
    /**
     * Level in force before the last setSensitivity call, restored when a change is rejected. For
     * example, moving from 0 to 2 and then failing emits 0 again.
     */
    private var currentSensitivity = 0

    val sensitivityFlow = sensitivityState.asStateFlow()


    override fun processResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (result.first) {
                1024 -> {
                    hideLoading()
                    // Restore the previous level when the device rejected the change.
                    if (!result.second) {
                        sensitivityState.emit(currentSensitivity)
                    }
                }

            }
        }
    }

    fun refreshSensitivity(): Boolean {
        sensitivityJob?.cancel()
        sensitivityJob = launchBlockWithResult {
            // A sensitivity of -1 in the cache means no level is known yet, so the device is
            // queried instead of a value being emitted.
            if (MyInfraredLight.Instant().result.sensitivity == -1) {
                SettingManager.queryInfraredSensitivity()
                false
            } else {
                sensitivityState.emit(MyInfraredLight.Instant().result.sensitivity)
                sensitivityJob?.cancel()
                true
            }
        }
        // Computed from the cache at call time, not from the launched block.
        return MyInfraredLight.Instant().result.sensitivity != -1
    }

    fun setSensitivity(level: Int) {
        currentSensitivity = sensitivityState.value
        sensitivityState.value = level
        launchBlockWithLoading{
            sensitivityState.emit(currentSensitivity)
        }
        // Resets the cache to -1 so the next refreshSensitivity queries the device rather than
        // emitting the old level.
        MyInfraredLight.Instant().setResult(-1, -1, -1)
        DeviceManager.saveInfraredMode(level)
    }



}
