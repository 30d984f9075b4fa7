/*
 * Binds a device settings screen to several flows, each collected only while the view lifecycle is
 * at least STARTED. Upgrade state drives a status label. When an upgrade that
 * viewModel.isUpgrading marks as running ends, it clears cached device data. uploadFlag sets that
 * mark, and wake-up or online events re-query the upgrade state while the mark is set. Net-type
 * events for this device's UUID refresh network ability, text setting changes update the state
 * label, and record state controls the record row and the battery view.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyNetAbilityInfo
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.common.collectWithLifecycle
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.util.LogHelper
import settings.TextChange

class DeviceSettingFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deviceStateFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            updateDeviceState(it)
        }

        upgradeStateFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state: Int ->
            LogHelper.d("SettingFragment", "observe upgrade: $state, isUpgrading:${viewModel.isUpgrading}")
            // State -3 and state 1 each pick their own string resource; any other value, 0
            // included, shows a third.
            getBinding().tvUpgradeStatus.setText(
                getString(
                    when (state) {
                        -3 -> 2131953054
                        1 -> 2131953053
                        else -> 2131953236
                    }
                )
            )
            // Any state other than 1 counts as finished. Cleanup runs once, because isUpgrading is
            // reset first, so later non-1 emissions only update the label.
            if (state != 1) {
                if (viewModel.isUpgrading) {
                    // 升级结束：清除缓存的设备信息
                    viewModel.isUpgrading = false
                    onUpgradeFinished()
                    MyDeviceInfo2.Instant().clear()
                    SettingManager.getDevice()?.deviceFun?.realClear()
                    getBinding().tvUpgradeStatus.setText(2131953236)
                }
            } else {
                onUpgradeStarted()
            }
        }

        // The emitted value is ignored; any emission marks an upgrade as under way, which lets the
        // next non-1 upgrade state trigger cleanup.
        uploadFlag.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { _: Int ->
            viewModel.isUpgrading = true
        }

        EventHub.events.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event: TestEvent ->
            when (event._string) {
                "com.auvilink.net_type_change" -> {
                    // Only events whose strArg equals this device's UUID start a lookup;
                    // refreshNetAbility runs in the callback that findNetInfoAbility is given.
                    if (event.strArg == getDeviceInfo().strUUID) {
                        MyNetAbilityInfo.Instant().findNetInfoAbility(getDeviceInfo().strUUID) {
                            refreshNetAbility()
                        }
                    }
                }

                "com.auvilink.bell.wake.up", "com.auvilink.action.event.device.is.online" -> {
                    // A wake-up or online event outside an upgrade is ignored.
                    if (viewModel.isUpgrading) {
                        viewModel.refreshUpgradeState()
                    }
                }
            }
        }

        SettingManager.settingChanges.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { change ->
            if (change is TextChange) {
                getBinding().tvState.setText(change.text)
            }
        }

        // Recording counts as unavailable only when first and second are both 0; for example, (0,
        // 0, 80) shows the notice and attaches no new click handler, yet still shows level 80 on a
        // battery device.
        recordStateFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state: Triple<Int, Int, Int> ->
            if (state.first == 0 && state.second == 0) {
                getBinding().tvRecordUnavailable.setVisibility(View.VISIBLE)
            } else {
                getBinding().tvRecordUnavailable.setVisibility(View.GONE)
                // The click handler is attached again on every emission that is not of the form
                // (0, 0, x).
                getBinding().clRecord.setDebouncedClick {
                    openRecordSetting()
                }
            }
            // Battery visibility depends only on the device type; the third value is the level
            // shown.
            if (!DeviceTypes.isBatteryDevice(getDeviceInfo().deviceType)) {
                getBinding().batteryView.setVisibility(View.GONE)
            } else {
                getBinding().batteryView.setVisibility(View.VISIBLE)
                getBinding().batteryView.setLevel(state.third)
            }
        }
    }
}
