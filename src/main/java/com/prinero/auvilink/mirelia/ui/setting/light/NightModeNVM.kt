/*
 * Exposes the night-mode settings of the current device as screen state and writes mode and
 * close-time changes back to it. The state flow wraps the device's data flow in DataFlow, which
 * turns each data update into a NightModeState and hides the loading indicator. The setters copy
 * the device's current data, change fields and pass the copy to setDeviceData inside launchBlock.
 * A separate busy flag is raised by onTimeClick and lowered by clearBusy.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class NightModeNVM : BaseSetVM() {
    /**
     * The device is looked up once, when the view model is built; with no current device or data,
     * the state stays at the default. WhileSubscribed stops collecting device data once no one
     * subscribes.
     */
    val state: StateFlow<NightModeState> = DeviceManager.instance.current()?.device?.data
        ?.let { DataFlow(it, this) }
        ?.stateIn(viewModelScope, SharingStarted.Companion.WhileSubscribed(), NightModeState.default())
        ?: MutableStateFlow(NightModeState.default()).asStateFlow()

    private val _busyState = MutableStateFlow(false)
    val busyState = _busyState.asStateFlow()

    override fun processResult(event: Pair<Int?, Any?>) {
    }

    fun setCloseTime(hour: Int, minute: Int) {
        // Does nothing while the state holds exactly one item, so no write is sent then.
        if(state.value.items.size==1) return
        launchBlock {
            DeviceManager.instance.current()?.device?.let {device->
                val data : NightModeNJ.NightModeNJData? = device.copyData()
                // Values are narrowed to Byte, so 23 hours is stored as 23; a null copy is passed
                // on unchanged.
                data?.closeHour = hour.toByte()
                data?.closeMin = minute.toByte()
                setDeviceData(device, data)
            }
        }
    }

    fun setMode(index: Int) {
        if(state.value.items.size==1) return
        launchBlock {
            DeviceManager.instance.current()?.device?.let {device->
                val data : NightModeNJ.NightModeNJData? = device.copyData()
                // The index is stored as a byte, so index 2 is written as mode 2.
                data?.mode = index.toByte()
                setDeviceData(device, data)
            }
        }
    }

    fun clearBusy(){
        _busyState.update { false }
    }

    fun onTimeClick() {
        Log.d("TAG", "onTimeClick: ")
        _busyState.update { true }
    }

    // Maps each device data update to a screen state, hiding the loading indicator on the way
    private class DataFlow(
        private val upstream: Flow<NightModeNJ.NightModeNJData>,
        private val vm: NightModeNVM
    ) : Flow<NightModeState> {
        override suspend fun collect(collector: FlowCollector<NightModeState>) {
            upstream.collect(Collector(collector, vm))
        }

        private class Collector(
            private val collector: FlowCollector<NightModeState>,
            private val vm: NightModeNVM
        ) : FlowCollector<NightModeNJ.NightModeNJData> {
            override suspend fun emit(value: NightModeNJ.NightModeNJData) {
                // Hiding the loading runs in its own launched block, so emitting the new state
                // does not wait for it.
                vm.launchBlock {
                    vm.hideLoading()
                }
                collector.emit(NightModeState.from(value))
            }
        }
    }
}
