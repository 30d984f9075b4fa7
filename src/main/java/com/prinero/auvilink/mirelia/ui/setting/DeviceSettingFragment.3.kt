/*
 * The settings screen for one device mirrors device state from view-model flows into its views and
 * sends user actions back. onInitConfig starts collectors for device info, auto-pause time, 4G
 * info and the two toggles, then asks for network info through a callback. onBindClick ties the
 * toggles to view-model setters and the rows to page navigation through the activity-scoped page
 * view model. The wifi row D and the ethernet row x1 are shown or hidden by both updateWifiSignal
 * and the network callback, and each checks the other's state so either arrival order ends
 * consistent.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.mirelia.common.collectWithLifecycle
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.PageRecord

@SuppressLint("SetTextI18n")
class DeviceSettingFragment : JJBaseVBFragment<FapSettingDeviceJBinding>() {
    object ViewModelOwnerFactory :
        VMOwnerFactory<DeviceSettingVModel>({ DeviceSettingVModel(it) })
    /**
     * Resolved lazily from ViewModelOwnerFactory with Const.DEV_UID, so it is looked up on first
     * access rather than when the fragment is constructed.
     */
    private val deviceViewModel by ViewModelOwnerFactory.getVMLazy(Const.DEV_UID)
    private val pageViewModel by ActivityViewModels<PageRecord.VModel>()
    /**
     * Built once on first use and reused by every auto-pause text update.
     */
    private val powerTime by lazy {
        PowerTypeStringArray()
    }


    override fun onBindClick() {
        // The click handler reads isChecked after the switch has already flipped, so the view
        // model receives the new state; the call runs in lifecycleScope and is cancelled if the
        // fragment is destroyed.
        binding.M0.setDebouncedClick {
            lifecycleScope.launch {
                deviceViewModel.setRecordLocationEnable(binding.M0.isChecked)
            }
        }
        binding.O0.setDebouncedClick {
            lifecycleScope.launch {
                deviceViewModel.setAiEnable(binding.O0.isChecked)
            }
        }
        binding.u1.onDebounceClick {
            pageViewModel.navigate(
                PageRecord(R.id.settingDeviceNetworkInfoFragment)
            )
        }
        binding.j2.onDebounceClick {
            pageViewModel.navigate(
                PageRecord(R.id.settingDeviceCruisingFragment) {
                    SettingDeviceCruisingFragment.Args1(view3 = false)
                }
            )
        }
        binding.y.onDebounceClick {
            pageViewModel.navigate(PageRecord(R.id.settingDeviceSdcardFragment))
        }
        // D1's visibility is driven by setSdCardVisible, so this row is only reachable when the
        // device reports no SD card space.
        binding.D1.onDebounceClick {
            pageViewModel.navigate(PageRecord(R.id.settingDeviceCloudFragment))
        }
        binding.b2.onDebounceClick {
            pageViewModel.navigate(
                PageRecord(R.id.settingDeviceEditFragment) {
                    SettingDeviceEditFragment.SettingDeviceEditVModel(
                        "${Const.DEV_UID}"
                    )
                }
            )
        }
        binding.C1.onDebounceClick {
            pageViewModel.navigate(
                PageRecord(R.id.settingDeviceBasicInfoFragment) {
                    SettingDeviceBasicInfoFragment.SettingDeviceBasicInfoVModel(
                    )
                }
            )
        }
    }

    override fun onInitConfig(view: View, savedInstanceState: Bundle?) {
        super.onInitConfig(view, savedInstanceState)
        // Every collector is bound to viewLifecycleOwner, so collection stops when the view is
        // destroyed and restarts with a new view.
        collectDeviceInfo { deviceViewModel.flowDevNewInfo }
        collectAutoPauseScreen { deviceViewModel.flowDevicePower }
        collectNet4gInfo { deviceViewModel.flowNet4gInfo }
        collectToggleState { deviceViewModel.flowRecordLocationEnable }
        collectSecondToggleState { deviceViewModel.flowAiEnable }
        deviceViewModel.getNetInfoResult(netInfoResultCallback())
    }

    private fun collectAutoPauseScreen(
        block: () -> Flow<AutoPauseScreenJ.AutoPauseScreenData>
    ) = block().collectWithLifecycle(viewLifecycleOwner) { data ->
        withContext(Dispatchers.IO) {
            syncAutoPauseScreen()
        }
        updateAutoPauseScreenText(data.time)
    }

    private fun updateAutoPauseScreenText(time: Int) {
        binding.B1.text = SettingTextHelper.getDurationLabel(time, powerTime)
    }

    private fun collectDeviceInfo(
        block: () -> Flow<DeviceInfoNewJ.DeviceInfoNewData>
    ) = block().collectWithLifecycle(viewLifecycleOwner) { data ->
        if (data.deviceModel.isNotEmpty()) {
            updateDeviceInfo(data)
            withContext(Dispatchers.IO) {
                syncDeviceInfo()
            }
        }

        // A signal of zero or below leaves the wifi icon and text untouched.
        if (data.wifiSignal > 0) {
            updateWifiSignal(data.wifiSignal)
        }
    }

    private fun updateDeviceInfo(data: DeviceInfoNewJ.DeviceInfoNewData) {
        // Only the exact value 1 shows the battery view; any other value hides it.
        val batteryEnabled = data.batteryEnable == 1
        setBatteryInfo(batteryEnabled, data.chargeSate, data.battery)

        // Both sizes being zero means no SD card is present
        val hasSdCard = !(data.totalSpace == 0 && data.freeSpace == 0)
        setSdCardVisible(hasSdCard)
    }

    private fun updateWifiSignal(signalLevel: Int) {
        val (iconRes, signalText) = SettingTextHelper.getWifiSignalInfo(signalLevel)
        binding.Z.setImageResource(iconRes)
        binding.H1.text = signalText
        // The wifi row stays hidden while the ethernet row is visible, so a late signal update
        // cannot show both rows.
        if (binding.x1.visibility != View.VISIBLE) {
            binding.D.visibility = View.VISIBLE
        }
    }

    private fun collectNet4gInfo(
        block: () -> Flow<MyNetInfo.Info4g>
    ) = block().collectWithLifecycle(viewLifecycleOwner) { info4g ->
        if (info4g.curSim != -1) {
            val signalIconRes = SettingTextHelper.getStatusIconRes(info4g.signal4g)
            val signalText = SettingTextHelper.getSignalLabel(info4g.signal4g)
            binding.C.visibility = View.VISIBLE
            binding.E.setImageResource(signalIconRes)
            binding.Q0.text = signalText
        }
    }

    private fun collectToggleState(block: () -> Flow<Boolean>) {
        block().collectWithLifecycle(viewLifecycleOwner) {
            binding.M0.isChecked = it
        }
    }

    private fun collectSecondToggleState(block: () -> Flow<Boolean>) {
        block().collectWithLifecycle(viewLifecycleOwner) {
            binding.O0.isChecked = it
        }
    }


    private fun netInfoResultCallback() =
        NonNullValueCallback<MyNetInfo.NetInfoResult> { info ->
            when {
                // Ethernet wins only when it is enabled and current is 1; wifi needs current 0.
                // Any other combination changes neither row.
                info.enableEth == 1 && info.current == 1 -> {
                    binding.D.visibility = View.GONE
                    binding.x1.visibility = View.VISIBLE
                }

                info.enableWifi == 1 && info.current == 0 -> {
                    // An empty H1 means no signal text has arrived yet, so D stays hidden until
                    // updateWifiSignal fills it and shows the row.
                    if (binding.H1.length() > 0) {
                        binding.D.visibility = View.VISIBLE
                    }
                    binding.x1.visibility = View.GONE
                }
            }
        }

    private fun setBatteryInfo(batteryEnabled: Boolean, chargeState: Int, batteryLevel: Int) {
        if (batteryEnabled) {
            binding.c.apply {
                visibility = View.VISIBLE
                // A chargeState of 1 draws the charging state; any other value draws it as not
                // charging.
                setCharge(chargeState == 1)
                setLevel(batteryLevel)
            }
        } else {
            binding.c.visibility = View.GONE
        }
    }

    /**
     * For example, totalSpace 0 and freeSpace 0 give hasInfo false, which shows D1. Any nonzero
     * size hides D1 and rebinds y to the same SD card destination used in onBindClick.
     */
    private fun setSdCardVisible(hasInfo: Boolean) {
        if (hasInfo) {
            binding.D1.visibility = View.GONE
            binding.y.setDebouncedClick {
                pageViewModel.navigate(PageRecord(R.id.settingDeviceSdcardFragment))
            }
        } else {
            binding.D1.visibility = View.VISIBLE
        }
    }
}
