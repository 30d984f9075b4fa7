/*
 * ViewModel behind a device settings screen. initWithDevice must run first: it stores the
 * DeviceInfo, parses the camera's function table into connectionStateFlow and registers the UID
 * with SettingManager. The post methods relay results and events from callers onto separate shared
 * flows that the screen collects. checkOnline tells a caller whether the device can take commands.
 * When the ViewModel is cleared, it wipes the cached settings singletons and closes the camera
 * connection.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.viewModelScope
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
import com.prinero.auvilink.network.CameraManager
import com.prinero.util.LogHelper
import app.device.ModifyNameEffect
import app.device.PageItem
import app.device.SettingChange
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingContent : BaseViewModel() {

    var pageIndex: Int = 0
    var channelName: String = ""

    /**
     * Set only by initWithDevice. checkOnline, postSettingsEvent for name changes and onCleared
     * read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mDeviceInfo: DeviceInfo
        private set
    /**
     * Nothing in this class sets it to true, so onCleared closes the camera whenever it runs.
     */
    private var keepConnection = false
    var pageSize: Int = 0
    /**
     * Chooses the reset depth in onCleared. True, the default, also clears the device info and
     * video resolution caches; false clears only the settings singletons. The same value is passed
     * to SettingManager.clearDeviceBean.
     */
    var nameChanged: Boolean = true
    var deviceId = ""
    private var offlineData = OfflineData()


    var shareEnabled = true

    /**
     * These event flows are SharedFlows without replay or buffer, so an event emitted while
     * nothing is collecting is dropped. The screen has to be collecting before the matching post
     * method is called.
     */
    private val settingsFlow = MutableSharedFlow<SettingChange>()
    val settingsStateFlow = settingsFlow.asSharedFlow()

    private val pageFlow = MutableSharedFlow<PageItem>()
    val pageStateFlow = pageFlow.asSharedFlow()

    /**
     * Keeps the latest parsed function list, starting empty, so a collector that subscribes after
     * parsing still receives it.
     */
    private val connectionState = MutableStateFlow(emptyList<Any>())
    val connectionStateFlow = connectionState.asStateFlow()

    private val resultFlow = MutableSharedFlow<Pair<Int, Boolean>>()
    val resultStateFlow = resultFlow.asSharedFlow()
    private val testEventFlow = MutableSharedFlow<Pair<Int, Int>>()
    val testEventStateFlow = testEventFlow.asSharedFlow()

    private val commandResultFlow = MutableSharedFlow<Pair<Int, Int>>()
    val commandResultStateFlow = commandResultFlow.asSharedFlow()

    private val deviceStatusFlow = MutableSharedFlow<TestEvent>()
    val deviceStatusStateFlow = deviceStatusFlow.asSharedFlow()

    /**
     * Full reset used when nameChanged is true: it clears the device info and video resolution
     * caches, then every setting through resetSettings.
     */
    private fun resetDeviceData() {
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "")
        MyDeviceInfo2.Instant().clear()
        MyVideoDPI.Instant().setResult("", 0)
        MyVideoDPI2.Instant().clear()
        resetSettings()
    }

    /**
     * Puts each cached settings singleton back to blank values (empty strings, -1, 0 or cleared
     * data), so values from this device do not stay in them after the screen closes.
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
        MyWhiteLight.Instant().setPlan(-1, -1, null)
        MyWhiteLight.Instant().setSensity(-1)

        MyCloudStorageOpenState.Instance().setResult(-1)
        MyNetInfo.Instant().clearData()
        MyHumanDetect.Instant().clearData()
        MyDeviceWifiList.Instant().clearData()
    }

    /**
     * Parsing and emission run in viewModelScope, so they are cancelled if the ViewModel is
     * cleared before they finish.
     */
    private fun emitDeviceConfig(bs: ByteArray, deviceId: String) {
        viewModelScope.launch {
            val list = DeviceFunctionParser.parseDeviceFunction(bs, deviceId)
            connectionState.emit(list)
        }
    }




    /**
     * Case by case: a device that is not P2P online gives common_network_failed. An online device
     * unknown to CameraManager gives device_not_add. A camera without a function table gives
     * common_network_failed. Only a camera with functions gives success, with 0 as the message.
     */
    fun checkOnline(callback: (success: Boolean, errMsg: Int) -> Unit) {
        var failedMsg = R.string.common_network_failed
        if (mDeviceInfo.isP2POnline) {
            val camera = CameraManager.getInstance().getCamera(mDeviceInfo.strUUID)
            if (camera == null) {
                failedMsg = R.string.device_not_add
                callback(false, failedMsg)
            } else {
                if (camera.getFunctions() == null) {
                    callback(false, failedMsg)
                } else {
                    callback(true, 0)
                }
            }
        } else {
            callback(false, failedMsg)
        }
    }

    /**
     * Like the other post methods, it emits from a new coroutine, so it can be called from
     * non-suspending code such as callbacks.
     */
    fun postCommandResult(result: Pair<Int, Int>) {
        viewModelScope.launch { commandResultFlow.emit(result) }
    }

    fun postPage(page: PageItem) {
        viewModelScope.launch { pageFlow.emit(page) }
    }

    fun postResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch { resultFlow.emit(result) }
    }

    fun postTestEventResult(result: Pair<Int, Int>) {
        viewModelScope.launch { testEventFlow.emit(result) }
    }

    /**
     * Order matters. mDeviceInfo is set before anything reads it, then the function table is
     * parsed for the UI, then the UID is handed to SettingManager.
     */
    fun initWithDevice(deviceInfo: DeviceInfo) {
        this.mDeviceInfo = deviceInfo
        val uid = deviceInfo.strUUID
        val camera = CameraManager.getInstance().getCamera(uid)
        // Without a camera or its function table, report an all-zero table
        val functions = camera?.getFunctions()
            ?: byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        // strUUID must be non-null here, or the !! throws before the device is bound.
        emitDeviceConfig(functions, uid!!)
        bindDevice(uid)
    }

    fun postDeviceStatus(event: TestEvent) {
        viewModelScope.launch { deviceStatusFlow.emit(event) }
    }

    fun postSettingsEvent(event: SettingChange) {
        viewModelScope.launch {
            // The name is written to mDeviceInfo before emitting, so collectors that read
            // mDeviceInfo on this event already see the new name.
            if (event is ModifyNameEffect) mDeviceInfo.strCameraName = event.name
            settingsFlow.emit(event)
        }
    }

    /**
     * Also called from initWithDevice with the same UID that was parsed.
     */
    fun bindDevice(deviceId: String) {
        SettingManager.setDeviceUid(deviceId)
    }

    override fun onCleared() {
        super.onCleared()
        LogHelper.logDebug(TAG, "onCleared: $nameChanged")
        // SettingManager is cleared first, then the local singletons, both using the same
        // nameChanged choice.
        SettingManager.clearDeviceBean(nameChanged)
        if (nameChanged) resetDeviceData() else resetSettings()
        // Closing uses the UUID stored by initWithDevice, so it needs mDeviceInfo to be set.
        if (!keepConnection) {
            CameraManager.getInstance().closeCamera(mDeviceInfo.strUUID)
        }
    }

    companion object {
        private const val TAG = "DeviceSettingVM"
    }

}
