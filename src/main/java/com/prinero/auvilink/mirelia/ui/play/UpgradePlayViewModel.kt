/*
 * Provides a base view model that runs a device upgrade flow driven by EventBus events and exposes
 * its progress as an integer StateFlow. At creation it reads the DeviceInfo from saved state,
 * registers for events and selects the device in SettingManager. When cleared it unregisters and
 * cancels both jobs. tryGetUpgrade requests an upgrade check every 3 s until a report for this
 * device arrives. startUpgrade sets state 2 and sends a command every 3 s until an update response
 * arrives. That response restarts the checks after 3 s, and a later report of 0 moves the state to
 * 3.
 */
package com.prinero.auvilink.mirelia.ui.play

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Small base class for play-style view models that need upgrade polling.
 *
 * It handles the shared upgrade responses/polling and keeps only the upgrade
 * UI state locally. Derived view models can still override [onEventGet] to
 * handle their own event types.
 */
open class UpgradePlayViewModel(private val savedState: SavedStateHandle) : BaseViewModel() {

    /**
     * simpleName is null for an anonymous subclass.
     */
    protected val tag: String? = this::class.simpleName

    /**
     * Construction throws unless the saved state holds a deviceInfo entry.
     */
    val device: DeviceInfo =
        savedState["deviceInfo"] ?: throw IllegalArgumentException("DeviceInfo is required")
    val deviceUuid: String = device.strUUID

    private var upgradeRequestJob: Job? = null
    private var upgradePollJob: Job? = null
    /**
     * This holds the last result reported for this device, and a repeated identical report is
     * ignored.
     */
    private var upgradeState = 0
    /**
     * startUpgrade sets upgradeStarted and the update response sets isUpgrading. A report of 0
     * counts as completion only while both are set.
     */
    private var isUpgrading = false
    private var upgradeStarted = false

    var isReady = false

    init {
        EventBus.getDefault().register(this)
        SettingManager.setDeviceUid(deviceUuid)
    }

    // 2 is set when an upgrade starts, 1 and 3 come from the device's upgrade reports, 0 clears the state
    private val upgradeStateFlow = MutableStateFlow(0)
    val upgradeStateFlowReadOnly: StateFlow<Int> = upgradeStateFlow.asStateFlow()

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        upgradeRequestJob?.cancel()
        upgradePollJob?.cancel()
    }

    /**
     * BACKGROUND mode delivers events off the main thread, so these flags and jobs are changed
     * there.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: TestEvent) {
        val name = event.get_string()
        if (name == "com.auvilink.update_device") {
            handleUpdateInfo(event)
        } else if (name == "com.prinero.update.response") {
            handleUpdateResponse()
        } else {
            onEventGet(event)
        }
    }

    open fun onEventGet(event: TestEvent) {
    }

    private fun handleUpdateResponse() {
        // Any update response stops the command polling. Only the first response after
        // startUpgrade schedules the checks.
        upgradePollJob?.cancel()
        if (isUpgrading || !upgradeStarted) {
            return
        }
        isUpgrading = true
        tryGetUpgrade(3000)
        showResToast(R.string.upgrade_restart_device, true)
    }

    private fun handleUpdateInfo(event: TestEvent) {
        val evt = event.get_bundle()
        val uuid = evt.getString("deviceId")
        if (uuid == deviceUuid) {
            // A report for this device stops the repeated upgrade check; other devices' reports don't.
            upgradeRequestJob?.cancel()
            val result = evt.getInt("result")
            if (upgradeState == result) {
                return
            }

            upgradeState = result
            LogHelper.logDebug(tag, "onUpgradeInfo upgradeState: $upgradeState, isUpgrading:$isUpgrading")
            // With both flags set, a report of 0 gives 3 and clears the flags. A report of 1
            // before the response gives 1. Any other case, including 1 while upgrading, sets 0.
            upgradeStateFlow.update {
                var state = 0
                if (upgradeState == 0 && isUpgrading && upgradeStarted) {
                    isUpgrading = false
                    upgradeStarted = false
                    state = 3
                } else if (upgradeState == 1 && !isUpgrading) {
                    state = 1
                }
                state
            }
        }
    }

    private fun startUpgradePolling() {
        upgradePollJob?.cancel()
        upgradePollJob = viewModelScope.launch(Dispatchers.IO) {
            // The loop runs until the job is cancelled by onCleared, a new polling start or an
            // update response.
            repeat(Int.MAX_VALUE) {
                SettingManager.sendCommand2062()
                delay(3000)
            }
        }
    }

    /**
     * Shared devices never check. Each call replaces the previous check loop, and delay postpones
     * the first request by that many milliseconds.
     */
    fun tryGetUpgrade(delay: Long = 0) {
        if (device.isShare) {
            return
        }
        upgradeRequestJob?.cancel()
        upgradeRequestJob = viewModelScope.launch(Dispatchers.IO) {
            delay(delay)
            repeat(Int.MAX_VALUE) {
                SettingManager.requestUpgradeCheck()
                delay(3000)
            }
        }
    }

    fun startUpgrade() {
        upgradeStarted = true
        upgradeStateFlow.update { 2 }
        startUpgradePolling()
    }

    fun resetUpgradeState() {
        upgradeStateFlow.update { 0 }
    }

    fun clearUpgradeState() {
        upgradeStateFlow.update { 0 }
    }

}
