/*
 * Backs a device settings screen for one bound device. bindDevice stores the DeviceInfo, builds
 * the list of setting items from the connection's function bytes, publishes it on a StateFlow and
 * registers the device id with DeviceSettingCache. The emit methods pass events and result pairs
 * to the screen through SharedFlows, each inside viewModelScope. onCleared undoes the binding: it
 * detaches the cache, resets the shared setting singletons and releases the connection. bindDevice
 * must run first, because checkOnline, getDeviceInfo, emitSettingEvent and onCleared all read the
 * lateinit mDeviceInfo.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.viewModelScope

import devicesetting.SettingEvent
import devicesetting.SettingPage
import devicesetting.CameraNameEvent

import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.MyBodySensity
import com.prinero.auvilink.bean.MyBodySensity2
import com.prinero.auvilink.bean.MyCloudStorageOpenState
import com.prinero.auvilink.bean.MyDeviceInfo
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyDeviceLedColor
import com.prinero.auvilink.bean.MyDeviceUpgrade
import com.prinero.auvilink.bean.MyDeviceVoiceSense
import com.prinero.auvilink.bean.MyDeviceWifi
import com.prinero.auvilink.bean.MyDeviceWifiList
import com.prinero.auvilink.bean.MyDormancyItem
import com.prinero.auvilink.bean.MyFaceDetection
import com.prinero.auvilink.bean.MyFlipPicture
import com.prinero.auvilink.bean.MyHumanDetect
import com.prinero.auvilink.bean.MyHumanShape
import com.prinero.auvilink.bean.MyInfraredLight
import com.prinero.auvilink.bean.MyMotionSchedule
import com.prinero.auvilink.bean.MyMoveInfo
import com.prinero.auvilink.bean.MyMoveInfo2
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.bean.MyPirGap
import com.prinero.auvilink.bean.MyRecodeMode
import com.prinero.auvilink.bean.MyRecodeMode2
import com.prinero.auvilink.bean.MyStatusIndicatorInfo
import com.prinero.auvilink.bean.MyTimeZone
import com.prinero.auvilink.bean.MyToneSettings
import com.prinero.auvilink.bean.MyVibrateAlarm
import com.prinero.auvilink.bean.MyVideoDPI
import com.prinero.auvilink.bean.MyVideoDPI2
import com.prinero.auvilink.bean.MyVoiceLightAlarm
import com.prinero.auvilink.bean.MyWhiteLight
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.network.DeviceManager
import com.prinero.util.LogHelper

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DeviceSettingVM : BaseViewModel() {
    companion object

    /**
     * Only bindDevice assigns this field. Any read before that throws
     * UninitializedPropertyAccessException, and onCleared is one such read.
     */
    private lateinit var mDeviceInfo: DeviceInfo

    private var index: Int = 0
    private var keepOnline: Boolean = false
    private var mode: Int = 0
    /**
     * Picks the reset onCleared runs. When true, device info and video resolution are cleared
     * along with the settings. When false, only the settings are cleared.
     */
    private var clearOnExit: Boolean = true
    private var statusText: String = ""
    private var uiState: UiState = UiState()
    private var enabled: Boolean = true

    /**
     * Every SharedFlow here uses the defaults: no replay and no buffer. So emit waits until each
     * current subscriber takes the value, and a value emitted while nobody collects is lost.
     */
    private val commonEvents = MutableSharedFlow<SettingEvent>()
    private val commonEventsFlow = commonEvents.asSharedFlow()

    private val pageEvents = MutableSharedFlow<SettingPage>()
    private val pageEventsFlow = pageEvents.asSharedFlow()

    /**
     * Starts as an empty list until loadSettingItems emits. A new collector first receives the
     * latest list, not the earlier ones.
     */
    private val stateSource = MutableStateFlow<List<Any>>(emptyList())
    private val stateFlow = stateSource.asStateFlow()

    private val operationResults = MutableSharedFlow<Pair<*, *>>()
    private val operationResultsFlow = operationResults.asSharedFlow()

    private val commandResults = MutableSharedFlow<Pair<*, *>>()
    private val commandResultsFlow = commandResults.asSharedFlow()

    private val actionResults = MutableSharedFlow<Pair<*, *>>()
    private val actionResultsFlow = actionResults.asSharedFlow()

    private val testEvents = MutableSharedFlow<TestEvent>()
    private val testEventsFlow = testEvents.asSharedFlow()

    /**
     * Clears MyDeviceInfo, MyDeviceInfo2, MyVideoDPI and MyVideoDPI2, then everything
     * resetSettings clears, so it resets more than resetSettings alone.
     */
    private fun resetDeviceState() {
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "")
        MyDeviceInfo2.Instant().clear()
        MyVideoDPI.Instant().setResult("", 0)
        MyVideoDPI2.Instant().clear()
        resetSettings()
    }

    /**
     * Resets each shared singleton by passing empty strings, 0 or -1, or by calling its clear
     * method. Values set by an earlier device therefore do not show on the next screen.
     */
    private fun resetSettings() {
        MyBodySensity.Instant().setResult("", "")
        MyBodySensity2.Instant().setResult(-1, -1)
        MyMoveInfo.Instant().setResult("", "")
        MyMoveInfo2.Instant().setResult(-1, -1)
        MyTimeZone.Instant().setResult(0, "")
        MyRecodeMode.Instant().setResult("", "")
        MyRecodeMode2.Instant().setResult(-1, -1)
        MyDeviceWifi.Instant().setResult("")
        MyDeviceLedColor.Instant().setResult("")
        MyDeviceVoiceSense.Instant().setResult(-1, "")
        MyDeviceUpgrade.Instant().setResult(0, 0)
        MyStatusIndicatorInfo.Instance().setResult(-1)
        MyFlipPicture.Instant().setResult(-1, -1)
        MyVibrateAlarm.Instant().setResult(-1, "")
        MyToneSettings.Instant().setResult(-1, "")
        MyFaceDetection.Instant().setResult(-1, "")
        MyDormancyItem.Instant().setResult(-1, "")
        MyMotionSchedule.Instant().setResult()
        MyHumanShape.Instance().setResult(-1)
        MyVoiceLightAlarm.Instance().setResult(-1)
        MyPirGap.Instance().setResult(-1)
        MyInfraredLight.Instant().setResult(-1, -1, -1)
        MyWhiteLight.Instant().setResult(-1, -1, -1)
        // MyWhiteLight is reset through three separate calls: its result, its plan (with a null
        // list argument) and its sensitivity.
        MyWhiteLight.Instant().setPlan(-1, -1, null)
        MyWhiteLight.Instant().setSensity(-1)
        MyCloudStorageOpenState.Instance().setResult(-1)
        MyNetInfo.Instant().clearData()
        MyHumanDetect.Instant().clearData()
        MyDeviceWifiList.Instant().clearData()
    }

    fun getTestEventFlow(): SharedFlow<TestEvent> = testEventsFlow

    fun getIndex(): Int = index

    fun getDeviceInfo(): DeviceInfo = mDeviceInfo

    fun getMode(): Int = mode

    fun getCommonEventsFlow(): SharedFlow<SettingEvent> = commonEventsFlow

    fun getActionResultFlow(): SharedFlow<Pair<*, *>> = actionResultsFlow

    fun getPageEventsFlow(): SharedFlow<SettingPage> = pageEventsFlow

    fun isEnabled(): Boolean = enabled

    fun getStatusText(): String = statusText

    fun getUiState(): UiState = uiState

    fun getOperationResultFlow(): SharedFlow<Pair<*, *>> = operationResultsFlow

    fun getCommandResultFlow(): SharedFlow<Pair<*, *>> = commandResultsFlow

    fun getStateFlow(): StateFlow<List<Any>> = stateFlow

    /**
     * The list is built inside the coroutine, so the caller does not wait for it. Emitting
     * replaces the whole StateFlow value, and collectors are not notified when the new list equals
     * the current one.
     */
    private fun loadSettingItems(func: ByteArray, deviceId: String) {
        viewModelScope.launch {
            val list = PacketWriter.buildSettingItems(func, deviceId)
            stateSource.emit(list)
        }
    }

    /**
     * Reports through the callback, not a return value, with a string resource for the message.
     * Online with no connection gives (false, R.string.loading). A connection with null function
     * bytes, or a device that is not online, gives (false, R.string.msg_device_offline). Only a
     * connection with function bytes gives (true, 0).
     */
    fun checkOnline(callback: (Boolean, Int) -> Unit) {
        if (mDeviceInfo.isOnline) {
            val connection = DeviceManager.getInstance().getConnection(mDeviceInfo.strUUID)
            if (connection == null) {
                callback(false, R.string.loading)
            } else if (connection.getFunctionBytes() == null) {
                callback(false, R.string.msg_device_offline)
            } else {
                callback(true, 0)
            }
        } else {
            callback(false, R.string.msg_device_offline)
        }
    }

    /**
     * This and the other emit methods return at once. The emit then waits inside its own
     * viewModelScope coroutine, which is cancelled when the ViewModel is cleared.
     */
    fun emitActionResult(result: Pair<*, *>) {
        viewModelScope.launch {
            actionResults.emit(result)
        }
    }

    fun emitPage(page: SettingPage) {
        viewModelScope.launch {
            pageEvents.emit(page)
        }
    }

    fun emitOperationResult(result: Pair<*, *>) {
        viewModelScope.launch {
            operationResults.emit(result)
        }
    }

    fun emitCommandResult(result: Pair<*, *>) {
        viewModelScope.launch {
            commandResults.emit(result)
        }
    }

    /**
     * The connection lookup uses the id before it is checked. deviceId!! throws
     * NullPointerException when getStrUUID returns null, and then neither the items are loaded nor
     * the id saved.
     */
    fun bindDevice(deviceInfo: DeviceInfo) {
        this.mDeviceInfo = deviceInfo

        val deviceId = deviceInfo.getStrUUID()
        val connection = DeviceManager.getInstance().getConnection(deviceId)
        // All-zero function bytes when the device has no connection yet
        val func = connection?.getFunctionBytes() ?: ByteArray(16)
        loadSettingItems(func, deviceId!!)
        // Pairs with DeviceSettingCache.detach in onCleared.
        saveDeviceId(deviceId)
    }

    fun emitTestEvent(event: TestEvent) {
        viewModelScope.launch {
            testEvents.emit(event)
        }
    }

    /**
     * For a CameraNameEvent, the new name is written into mDeviceInfo before the event goes out. A
     * collector that reads getDeviceInfo therefore sees the updated name.
     */
    fun emitSettingEvent(event: SettingEvent) {
        viewModelScope.launch {
            if (event is CameraNameEvent) {
                mDeviceInfo.setStrCameraName(event.cameraName)
            }
            commonEvents.emit(event)
        }
    }

    /**
     * Takes effect only if set before onCleared runs, since onCleared reads it once to choose the
     * reset.
     */
    fun setClearOnExit(h1: Boolean) {
        clearOnExit = h1
    }

    fun saveDeviceId(deviceId: String) {
        DeviceSettingCache.attach(deviceId)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setEnabled(n1: Boolean) {
        enabled = n1
    }

    fun setStatusText(j: String) {
        statusText = j
    }

    /**
     * Runs in this order: detach the cache, reset the singletons, then release the connection. For
     * example, with clearOnExit false, only resetSettings runs, so the device info and video
     * resolution values stay. The connection is released unless keepOnline is true.
     */
    override fun onCleared() {
        super.onCleared()
        LogHelper.debug("DeviceSettingVM", "onCleared: " + clearOnExit)
        DeviceSettingCache.detach(clearOnExit)
        if (clearOnExit) {
            resetDeviceState()
        } else {
            resetSettings()
        }
        if (!keepOnline) {
            DeviceManager.getInstance().releaseConnection(mDeviceInfo.strUUID)
        }
    }
}
