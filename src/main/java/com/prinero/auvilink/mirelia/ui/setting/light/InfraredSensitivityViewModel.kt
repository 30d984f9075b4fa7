/*
 * Loads and sets the infrared sensitivity through a cached device result and exposes it as a state
 * flow. setSensitivity shows the new value at once, keeps the old one, clears the cache and sends
 * the request; handleResult restores the old value when result code 0x400 arrives unsuccessful.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyInfraredLight
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InfraredSensitivityViewModel : DeviceSetViewModel() {
    private var sensitivity: Int = 0
    private val sensitivityState = MutableStateFlow(sensitivity)

    val sensitivityFlow: StateFlow<Int> = sensitivityState.asStateFlow()

    private var sensitivityJob: Job? = null

    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            if (result.first != 0x400) return@launch
            stopRepeatingAndNotifyUI()

            if (result.second) {
                return@launch
            }

            sensitivityState.emit(sensitivity)
        }
    }

    /**
     * 处理数据
     * @return true 不需要再从设备获取数据
     */
    fun loadSensitivity(): Boolean {
        sensitivityJob?.cancel()
        // Each run queries the device and yields false while the cached value is -1; once a value
        // is cached it is emitted, the job cancels itself and true is yielded.
        sensitivityJob = repeatTask {
            if (MyInfraredLight
                    .Instant()
                    .getResult().sensitivity == -1
            ) {
                SettingManager.queryInfraredSensitivity()
                false
            } else {
                sensitivityState.emit(
                    MyInfraredLight
                        .Instant()
                        .getResult().sensitivity
                )
                sensitivityJob?.cancel()
                true
            }
        }
        return MyInfraredLight
            .Instant()
            .getResult().sensitivity != -1
    }

    fun setSensitivity(sensitivityValue: Int) {
        // Kept so the timeout callback and a failed result can both restore what was shown before.
        sensitivity = sensitivityState.value
        sensitivityState.value = sensitivityValue
        showLoadingTimeOut {
            sensitivityState.emit(sensitivity)
        }
        // Resets the cache to -1s, the marker loadSensitivity checks, so a later load asks the
        // device again.
        MyInfraredLight.Instant().setResult(-1, -1, -1)
        SettingManager.setInfraredSensitivity(sensitivityValue)
    }
}
