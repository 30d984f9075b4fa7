/*
 * Turns a numeric upgrade status into status text and picker state: 1 shows the picker, and any
 * other status, while loading is set, clears loading, toggles the picker and calls clear and
 * realClear on the device data.
 */
package com.prinero.auvilink.mirelia.ui.setting

import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.mirelia.R
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class UpgradeProgressEmitter(private val scope: CoroutineScope, private val fragment: SettingFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val status = (value as Number).toInt()
        LogHelper.log("SettingFragment", "observe upgrade: " + status + ", isUpgrading:" + (fragment.baseVm as SettingVM).isLoading)
        // Status -3 maps to the fail text, 1 to upgrading, and every other value, 0 included, to
        // success.
        fragment.binding.tvUpgradeStatus.setText( fragment.getString( when(status) {
            -3 -> R.string.jjsdk_fail
            1 -> R.string.jjsdk_firmware_upgrading
            else -> R.string.jjsdk_success
        } ))
        if (status == 1) fragment.showPickerOf() else if ((fragment.baseVm as SettingVM).isLoading) {
            (fragment.baseVm as SettingVM).setLoading(false)
            fragment.togglePickerOf()
            MyDeviceInfo2.Instant().clear()
            DeviceManager.manager.currentConnection()?.deviceFun?.realClear()
            // A -3 status keeps the fail text; any other final status writes success again.
            if (status != -3) fragment.binding.tvUpgradeStatus.setText( R.string.jjsdk_success)
        }
    }
}
