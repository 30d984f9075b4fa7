/*
 * Drives the device time zone settings list: a subtitle with the current zone label and two cards,
 * one to reset the zone and one to push the phone's zone to the device. On initData the first
 * connection state entry, read as DeviceInfo2, decides whether the sync card shows and, if so,
 * TimeZoneViewModel starts polling the zone. observeData copies timeZoneFlow into the subtitle
 * only while the view is at least STARTED. Each card opens a SyncTimeDialog whose confirm action
 * calls the matching view model method.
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
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.ui.binding.ListItemBinding
import app.dialog.SyncTimeDialog
import kotlinx.coroutines.launch
import app.device.DeviceInfo2

class DeviceTimeZoneFragment :
    AbstractSettingFragment<ListItemBinding, TimeZoneViewModel>(TimeZoneViewModel::class) {

    companion object {}

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        updateTimeZoneVisibility()
        // The reset card's visibility is decided from DebugSettings.streamCacheFlow's value once,
        // at this point; later changes of that flow are not followed here.
        binding.cardFirst.visibility =
            if (DebugSettings.streamCacheFlow.value) View.VISIBLE else View.GONE
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListItemBinding = ListItemBinding.inflate(inflater, container, false)

    override fun observeData() {
        super.observeData()
        val flow = settingViewModel.timeZoneFlow
        val owner = viewLifecycleOwner
        // flowWithLifecycle stops collecting below STARTED and restarts on return, and because
        // timeZoneFlow is a StateFlow the latest label is shown again on restart.
        owner.lifecycleScope.launch {
            flow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { value ->
                binding.subtitleText.text = value
            }
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        // Card one leads to resetTimeZone and card two to syncPhoneTimeZone, each only after the
        // user confirms the dialog.
        binding.cardFirst.setDebouncedClick { showSwitchDialog(it) }
        binding.cardSecond.setDebouncedClick { showSyncDialog(it) }
    }

    private fun updateTimeZoneVisibility() {
        // The cast throws ClassCastException if the entry at [0] is not a DeviceInfo2.
        val deviceInfo = pageViewModel.connectionStateFlow.value[0] as DeviceInfo2
        if (deviceInfo.timeSetting.zoneSync.isEnabled) {
            binding.cardSecond.visibility = View.VISIBLE
            // refreshTimeZone returns false when no zone string is cached yet, so the loading
            // timeout is shown while polling goes on.
            if (!settingViewModel.refreshTimeZone()) {
                showLoadingTimeout()
            }
        } else {
            binding.cardSecond.visibility = View.GONE
        }
    }

    /**
     * Confirming calls resetTimeZone, which shows the loading timeout and asks SettingManager to
     * sync time.
     */
    private fun showSwitchDialog(view: View) {
        val dialog = SyncTimeDialog(activity)
        dialog.title = getString(R.string.common_sw_time_zone)
        dialog.content = getString(R.string.common_sw_time_zone_note)
        dialog.sureText = getString(R.string.common_reset)
        dialog.setListener {
            switchTimeZone()
        }
        dialog.show()
    }

    private fun switchTimeZone() {
        settingViewModel.resetTimeZone()
    }

    private fun showSyncDialog(view: View) {
        val dialog = SyncTimeDialog(activity)
        dialog.title = getString(R.string.common_sync_time_zone)
        dialog.content = getString(R.string.common_sync_time_zone_note)
        dialog.sureText = getString(R.string.common_sync_now)
        dialog.setListener {
            syncTimeZone()
        }
        dialog.show()
    }

    private fun syncTimeZone() {
        settingViewModel.syncPhoneTimeZone()
    }


}
