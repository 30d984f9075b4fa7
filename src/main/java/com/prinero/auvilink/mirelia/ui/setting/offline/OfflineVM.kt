/*
 * Runs a single cancellable check that either requests device info or raises a loading flag, for
 * known devices that are online. The fragment collects that flag and reads the MyDeviceInfo2
 * singleton whenever it changes.
 */
package com.prinero.auvilink.mirelia.ui.setting.offline

import android.content.Context
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.SetCommandHelper
import com.prinero.auvilink.network.DeviceManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class OfflineVM : BaseSetVM() {
    /**
     * Starts false and is only ever set to true. Because a StateFlow drops equal values,
     * collectors see at most false followed by true.
     */
    private val mIsLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val isLoading = mIsLoading.asStateFlow()
    fun getLoadingFlow() = isLoading

    /**
     * A new refresh cancels the previous check, so only one runs at a time.
     */
    private var checkJob: Job? = null

    /**
     * Results passed in here are ignored. The device type is read from MyDeviceInfo2 instead.
     */
    override fun processResult(result: Triple<Context?, Boolean, Any?>) {}

    fun refreshDeviceInfo(deviceId: String) {
        val device = DeviceManager.getInstance().getDevice(deviceId)

        // Returns when the id is empty, DeviceManager has no such device, or the device is
        // offline.
        if (deviceId.isEmpty() || (device == null || !device.isOnline)) return
        checkJob?.cancel()
        checkJob = launchTask {
            val deviceType = MyDeviceInfo2.Instant().result.deviceType
            // An empty type means no info is loaded yet, so it sends a request and leaves the flag
            // false.
            if (deviceType.isNullOrEmpty()) {
                SetCommandHelper.requestDeviceInfo()
                false
            } else {
                mIsLoading.emit(true)
                checkJob?.cancel()
                true
            }
        }
    }
}
