/*
 * Shows a device's time settings screen with a sync-time row and a time-zone row, each opening a
 * confirmation dialog whose confirm button calls the matching TimeVM method. On data init, the
 * time-zone row is shown only if the first device-info entry reports time-zone support, and the VM
 * is asked to read the zone. The sync row appears only when AppHelper.canSyncTime() is true. The
 * zone label follows TimeVM.zoneText.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setDebouncedClickListener
import com.prinero.auvilink.mirelia.databinding.FragmentSetTimeBinding
import com.prinero.auvilink.mirelia.helper.AppHelper
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import bean.DeviceInfoBean
import dialog.PlanState
import kotlinx.coroutines.launch

class TimeFragment : BaseSetFragment<FragmentSetTimeBinding, TimeVM>(TimeVM::class) {

    private fun updateTimeZoneView(){
        // Assumes deviceInfoList holds at least one entry and that entry 0 is a DeviceInfoBean; an
        // empty list or another type throws here.
        if((deviceSettingVm.deviceInfoList.value[0] as DeviceInfoBean).deviceFun.timeConfig.timeZoneSupported){
            binding.clTimeZone.visibility = View.VISIBLE
            // Show loading until the device has reported its time zone
            if(baseVm.autoDetectTimeZone()){
            }else{
                // Reached when autoDetectTimeZone returned false, meaning no zone string was
                // present at the moment of the call; the task it started may still emit the label
                // later.
                showLoadingTimeout()
            }
        } else{
            binding.clTimeZone.visibility = View.GONE
        }
    }

    private fun showSyncTimeDialog(view: View) {
        PlanState(activity).apply {
            title = getString(R.string.tip)
            message = getString(R.string.sync_time)
            confirmText = getString(R.string.ok)
            setOnConfirm {
                syncTimeNow()
            }
        }.show()
    }

    private fun syncTimeNow() {
        baseVm.sendTimeSync()
    }

    private fun showTimeZoneDialog(view: View) {
        PlanState(activity).apply {
            title = getString(R.string.reminder)
            message = getString(R.string.msg_set_time_zone)
            confirmText = getString(R.string.confirm)
            setOnConfirm {
                applyTimeZone()
            }
        }.show()
    }

    private fun applyTimeZone() {
        baseVm.applyTimeZoneSetting()
    }

    companion object

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSetTimeBinding {
        return FragmentSetTimeBinding.inflate(inflater, container, false)
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        updateTimeZoneView()

        binding.clTime.visibility = if(AppHelper.canSyncTime()) View.VISIBLE else View.GONE
    }

    override fun onInitListeners() {
        super.onInitListeners()
        // Collection runs on the view lifecycle owner, so it pauses below STARTED, resumes when
        // started again and ends with the view rather than the fragment.
        val zoneText = baseVm.zoneText
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            zoneText.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect {
                binding.textSecond.text = it
            }
        }
    }

    override fun onInitExtras() {
        super.onInitExtras()
        binding.clTime.setDebouncedClickListener {
            showSyncTimeDialog(it)
        }
        binding.clTimeZone.setDebouncedClickListener {
            showTimeZoneDialog(it)
        }
    }
}
