/*
 * Carries one bell call's parameters and relays BellCallEvent values to observers through a shared
 * flow that is exposed as LiveData.
 */
package com.prinero.auvilink.mirelia.ui.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class BellCallVM(
    val deviceId: String,
   private val alias: String?,
   private val index: Int,
   val timestamp: Long,
   var deviceInfo: DeviceInfo?,
   private val enabled: Boolean,
) : BaseViewModel() {
    private val events = MutableSharedFlow<BellCallEvent>()
    /**
     * Events emitted while the flow has no collector are dropped, because the flow has no replay
     * and no buffer.
     */
    val liveEvents = events.asLiveData()

    val isEnabled get() = enabled

    fun sendEvent(event: BellCallEvent) {
        launchBlock {
            events.emit(event)
        }
    }
}
