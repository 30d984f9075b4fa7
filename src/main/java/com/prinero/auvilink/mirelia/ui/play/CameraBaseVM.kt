/*
 * Tracks a firmware upgrade for one device and publishes its progress as an integer StateFlow.
 * Construction registers the object on EventBus and hands the device id to DeviceManager.
 * requestUpgrade sets state 2 and starts a loop that sends upgrade commands every 3 s. The first
 * response event stops that loop and starts an upgrade-info query loop 3 s later. Device update
 * events for this uuid stop the query loop and map the reported result to state 1 or 3. onCleared
 * unregisters and cancels both jobs.
 */
package com.prinero.auvilink.mirelia.ui.play

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class CameraBaseVM(
    private val deviceInfo: DeviceInfo,
    private val autoPlay: Boolean
) : BaseViewModel() {
    private val logTag = this::class.simpleName
    private val deviceUuid = deviceInfo.strUUID
    // 0: idle, 1: upgradable, 2: upgrade requested, 3: upgrade succeeded
    private val mutableState = MutableStateFlow(0)

    init {
        EventBus.getDefault().register(this)
        DeviceManager.setDeviceId(deviceUuid)
    }

    val state = mutableState.asStateFlow()
    /**
     * Last result reported by the device; incoming results are compared with it, so only changes
     * reach the state flow.
     */
    private var upgradeState = 0 // 0：空闲，1：升级中
    private var isUpgrading = false
    private var upgradeRequested = false
    private var upgradeJob: Job? = null
    private var statusJob: Job? = null

    private suspend fun statusPoller() {
        // Runs until statusJob is cancelled by onUpdateResponse, a restart or onCleared.
        repeat(Int.MAX_VALUE) {
            DeviceManager.sendUpgradeCommand()
            delay(3000)
        }
    }

    private fun restartStatusLoop() {
        // Cancelling first keeps at most one command loop alive.
        statusJob?.cancel()
        statusJob = viewModelScope.launch(Dispatchers.Default) { statusPoller() }
    }

    private fun onUpdateResponse() {
        statusJob?.cancel()
        // isUpgrading makes only the first response after requestUpgrade start the query loop;
        // repeated responses do nothing.
        if (!isUpgrading && upgradeRequested) {
            isUpgrading = true
            tryGetUpgrade(3000)
            showToast(R.string.upgrading_tips, true)
        }
    }

    private suspend fun delayedPoller(delay: Long) {
        delay(delay)
        repeat(Int.MAX_VALUE) {
            DeviceManager.queryUpgradeInfo()
            delay(3000)
        }
    }

    private fun onDeviceUpdate(evt: TestEvent) {
        val bundle = evt.get_bundle()
        val d = bundle.getString("deviceId")
        // Every registered view model receives the event, so reports for other devices are dropped
        // here.
        if (d != deviceUuid) return
        // Any report for this device stops querying; another query loop starts only when
        // tryGetUpgrade is called again.
        upgradeJob?.cancel()
        val r = bundle.getInt("result")
        if (upgradeState != r) {
            upgradeState = r

            LogHelper.log(logTag, "onUpgradeInfo upgradeState: $r, isUpgrading:$isUpgrading")
            mutableState.update {
                when {
                    // Example: with both flags true, a result change from 1 to 0 yields state 3
                    // and clears both flags.
                    upgradeState == 0 && isUpgrading && upgradeRequested -> { // 从升级中转为空闲：升级成功
                        isUpgrading = false
                        upgradeRequested = false
                        3
                    }
                    // Result 1 while already upgrading, or any other value, falls to 0.
                    upgradeState == 1 && !isUpgrading -> { // 空闲转升级中：有新版本
                        1
                    }
                    else -> 0
                }
            }
        }
    }

    /**
     * Like resetUpgradeState, this resets only the published state; flags and jobs keep their
     * values.
     */
    fun resetStatus() {
        mutableState.update {
            0
        }
    }

    fun resetUpgradeState() {
        mutableState.update {
            0
        }
    }

    fun tryGetUpgrade(delay: Long = 0) {
        // Shared devices never poll for upgrade info.
        if (deviceInfo.isShare) return
        upgradeJob?.cancel()
        upgradeJob = viewModelScope.launch(Dispatchers.Default) { delayedPoller(delay) }
    }

    fun requestUpgrade() {
        upgradeRequested = true
        mutableState.update { 2 }
        restartStatusLoop()
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        upgradeJob?.cancel()
        statusJob?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public fun onEvent(evt: TestEvent) {
        val action = evt.get_string()
        if (action == "com.auvilink.update_device") {
            onDeviceUpdate(evt)
        } else if(action == "com.prinero.update.response"){
            onUpdateResponse()
        }
    }

    fun getDeviceUuid() = deviceUuid

    fun getDeviceInfo() = deviceInfo

    protected fun getLogTag() = logTag

    fun getAutoPlay() = autoPlay
}
