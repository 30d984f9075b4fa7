/*
 * Applies each device-info value to the settings screen. When a device model is present it sets
 * the battery, storage and record rows, then runs updateRecordSection on the IO dispatcher.
 * Whenever the wifi signal is positive it fills in the wifi row.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.common.clickThrottled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class DeviceInfoEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment
) : FlowCollector<DeviceInfoNewJ.DeviceInfoNewData> {
    override suspend fun emit(value: DeviceInfoNewJ.DeviceInfoNewData) = with(scope) {
        // An empty deviceModel skips the battery, storage and record updates, leaving those views
        // as they were; the wifi block below still runs.
        if (value.deviceModel.isNotEmpty()) {
            if (value.batteryEnable == 1) {
                with(fragment.binding.batteryView) {
                    visibility = View.VISIBLE
                    // setCharge gets true only when chargeSate is exactly 1.
                    setCharge(value.chargeSate == 1)
                    setLevel(value.battery)
                }
            } else {
                fragment.binding.batteryView.visibility = View.GONE
            }
            // No storage reported when both total and free space are zero
            if (value.totalSpace == 0 && value.freeSpace == 0) {
                fragment.binding.noStorageView.visibility = View.VISIBLE
            } else {
                fragment.binding.noStorageView.visibility = View.GONE
                // A new throttled RecordClickListener is attached on every emission that reports
                // storage; when both totalSpace and freeSpace are 0, no listener is set here.
                fragment.binding.clRecord.clickThrottled(listener = RecordClickListener(fragment))
            }
            // Suspends until updateRecordSection returns, so the wifi update below waits for it.
            withContext(Dispatchers.IO) {
                updateRecordSection(fragment)
            }
        }
        // A wifiSignal of 0 or less leaves the wifi icon, text and visibility exactly as they
        // were.
        if (value.wifiSignal > 0) {
            val (iconRes, text) = SettingFormatter.wifiSignalInfo(value.wifiSignal)
            fragment.binding.wifiSignalIcon.setImageResource(iconRes)
            fragment.binding.wifiSignalText.text = text
            // The wifi row stays hidden while the ethernet row is shown
            if (fragment.binding.ethernetView.visibility != View.VISIBLE) {
                fragment.binding.wifiSignalView.visibility = View.VISIBLE
            }
        }
    }
}
