/*
 * Holds one incoming call's device, channel, start time and media kind, and passes CallEvent
 * values to observers through a shared flow exposed as LiveData.
 */
package com.prinero.auvilink.mirelia.ui.notify

import androidx.lifecycle.asLiveData
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class BellCallViewModel(val deviceId: String,
                        private val deviceName: String?,
                        private val channel: Int,
                        val startTime: Long,
                        var deviceInfo: DeviceInfo?,
                        val isVideo : Boolean
                        ) : BaseViewModel() {

    /**
     * There is no replay, so an event sent while the LiveData has no active observer is lost.
     */
    private val eventFlow3 = MutableSharedFlow<CallEvent>()
    val stateFlow = eventFlow3.asLiveData()
    fun sendEvent(event: CallEvent) {
        launchOnMain {
            eventFlow3.emit(event)
        }
    }
}
