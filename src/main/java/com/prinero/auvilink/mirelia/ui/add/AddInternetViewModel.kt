/*
 * Adds a device over the network by finding its P2P server address, connecting to it through
 * CameraManager, and sending it an area code and encrypted credentials. Once a matching EventBus
 * event arrives, it registers the device to the user's account. Control runs from init or
 * handleIntent to routeAddressFetch, then through the optional status query and fetchP2pAddress to
 * connectDevice and onConnectResult. The fields deviceId, deviceName, deviceType and
 * devicePassword are shared across these asynchronous callbacks, so later steps use values that
 * earlier steps set. Outcomes reach the UI as AddResult values on sharedEvents, while uiState only
 * moves between Status and Timeout.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.AddDeviceBean
import com.prinero.auvilink.bean.AddDeviceResponse
import com.prinero.auvilink.bean.AddedSuccessBean
import com.prinero.auvilink.bean.Http4gInfoResponse
import com.prinero.auvilink.bean.P2PIpResponse
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.P2PConnState
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import app.common.CodecUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.state2.SessionState

/**
 * An empty deviceId means the user still has to enter one through handleIntent; a non-empty one
 * starts the address lookup straight from init.
 */
class AddInternetViewModel(private var deviceId: String, private var deviceType: String) :
    BaseViewModel() {
    companion object {
        private const val TAG = "AddInternetVM"
    }

    /**
     * The suffix is deviceCount + 1, so a deviceCount of 2 gives a default name ending in 3.
     */
    private val defaultDeviceName =
        getString2(R.string.device_page_newdevice) + (SessionState.getInstance().deviceCount + 1)
    /**
     * Starts as the default name and is replaced by the name the user enters in startAddDevice;
     * the replaced value is what gets sent in the add request.
     */
    private var deviceName=defaultDeviceName
    /**
     * Stays empty until fetchP2pAddress stores the server's preset password; addSingleDevice then
     * uses it for both updateCameraAsync and the add request.
     */
    private var devicePassword: String = ""
    /**
     * Ensures the area code and credentials are sent only once, even if the connect callback
     * reports LOGIN_SUCCESS more than once; nothing resets it.
     */
    private var connectStarted = false
    private val _uiState: MutableStateFlow<AddUiState>
    val uiState: StateFlow<AddUiState>
    private var areaJob: Job? = null
    /**
     * Set on the first addSingleDevice call and never cleared here, so repeated EventBus events
     * cannot send the add request twice.
     */
    private var addInProgress: Boolean = false
    /**
     * Counts fetchP2pAddress calls over the ViewModel's whole life, including watchdog retries; it
     * chooses the request version and enforces the retry limit.
     */
    private var ipRequestCount = 0
    /**
     * Has no replay buffer, so an event emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    private val _sharedEvents = MutableSharedFlow<AddResult>()
    val sharedEvents: SharedFlow<AddResult> = _sharedEvents.asSharedFlow()

    /**
     * Both branches must assign _uiState and uiState because they are vals without initializers.
     * Registration is required for onEventMainThread to receive events and is undone in onCleared.
     */
    init {
        if (deviceId.isNotEmpty()) {
            _uiState = MutableStateFlow(AddUiState.Timeout)
            uiState = _uiState.asStateFlow()
            routeAddressFetch(deviceId,deviceType)
        } else {
            _uiState = MutableStateFlow(AddUiState.Status(deviceName))
            uiState = _uiState.asStateFlow()
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Proceeds to fetchP2pAddress only when the returned cancel field equals the expected status
     * text. Any other status shows that text and fails with code 3, a server error fails with code
     * 2, and a null response fails with code 1.
     */
    private fun query4gInfo(deviceId: String) {
        HttpRequestAsyncTask(context).apply {
            execute(RequestMaker.getInstance().get4gInfoDeviceId(context, deviceId))
            setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<Http4gInfoResponse> { response, error ->
                if (response != null) {
                    if (response.errcode == 0) {
                        val cancel = response.http4gInfoBean.cancel
                        if (cancel == "正常") {
                            fetchP2pAddress(deviceId)
                        } else {
                            LogHelper.error(TAG, "销户状态异常: $cancel")
                            showStrToast(cancel!!)
                            emitErrorState(3, "销户状态异常")
                        }
                    } else {
                        val err: String = response.errinfo
                        showStrToast(err)
                        emitErrorState(2, "服务器返回操作错误")
                    }
                } else {
                    emitErrorState(1, "网络错误")
                }
            })
        }
    }

    /**
     * Each validation failure shows a toast and returns without touching state. The id length must
     * be 12 to 16, so 11 or 17 characters are rejected while 12 and 16 pass.
     */
    private fun startAddDevice(deviceId: String, deviceName: String) {
        if (deviceId.isEmpty()) {
            showResToast(R.string.add_module_dev_id_err)
            return
        }
        val len = deviceId.length
        if (len < 12 || len > 16) {
            showResToast(R.string.add_module_dev_id_err2)
            return
        }
        if (deviceName.isEmpty()) {
            showResToast(R.string.update_firmware_small_input_correct_dev_pwd)
            return
        }
        // Switches the UI to the waiting state before the lookup starts, so it stays there until
        // an AddResult event arrives.
        _uiState.value = AddUiState.Timeout
        this.deviceId = deviceId
        this.deviceName = deviceName
        routeAddressFetch(deviceId,deviceType)
    }

    /**
     * Runs a 6-second watchdog alongside the asynchronous connect. Unless the callback cancels it
     * on LOGIN_SUCCESS or a wrong password, the watchdog removes the camera and requests the
     * address again. Each such retry raises ipRequestCount toward its limit of 30. The watchdog is
     * created first so that the connect callback can cancel it.
     */
    private fun connectDevice(
        deviceId: String,
        deviceType: String,
        presetPassword: String,
        p2pAddress: String
    ) {
        val connectJob = viewModelScope.launch(Dispatchers.IO) {
            delay(6000L) // 6秒超时
            // 如果6秒内没有成功，重新获取ip地址
            CameraManager.getInstance().removeCamera(deviceId)
            fetchP2pAddress(deviceId)
        }
        CameraManager.getInstance().addCameraAndStartAsync(
            deviceId,
            this.deviceName,
            "admin",
            deviceType,
            false,
            p2pAddress
        ) {
            // Connects as "admin" with this.deviceName, which is the name stored by startAddDevice
            // rather than a parameter.
            onConnectResult(connectJob,deviceId,presetPassword,it as P2PConnState?)
        }
    }

    private fun onConnectResult(
        connectJob: Job,
        deviceId: String,
        presetPassword: String,
        connectState: P2PConnState?
    ) {
        LogHelper.debug(TAG, "connectDevice $connectState: ")
        // All other states are ignored here, which leaves the watchdog running so that a retry
        // happens after 6 seconds.
        when (connectState) {
            P2PConnState.LOGIN_SUCCESS -> {
                if (!connectStarted) {
                    connectStarted = true
                    connectJob.cancel()
                    val areaCode = sharedPrefsAccessor.areaCode
                    // The area-code loop and the credential loop are launched one after the other
                    // on IO, so their packets can interleave.
                    setAreaCode(deviceId, areaCode)
                    sendCredentials(deviceId, "admin", presetPassword)
                }
            }
            P2PConnState.LOGIN_ERROR_PWD -> {
                connectJob.cancel()
                emitErrorState(5, "密码错误")
                // Removes the camera on the main thread, after the failure has already been
                // emitted.
                launchOnMain {
                    CameraManager.getInstance().removeCamera(deviceId)
                }
                return
            }
            else -> {

            }
        }
    }

    /**
     * Special models pass through the service-status query before the address lookup; all other
     * models go straight to fetchP2pAddress.
     */
    private fun routeAddressFetch(deviceId: String,deviceType: String) {
        if (DeviceTypes.isSpecialModel(deviceType)) {
            query4gInfo(deviceId)
            return
        } else {
            fetchP2pAddress(deviceId)
        }
    }


    private fun fetchP2pAddress(deviceId: String) {
        // The count is raised before the limit check. Calls 1 to 30 send a request (call 1 with
        // version 1, the rest with version 2), while call 31 shows the offline toast and fails
        // with code 4 without sending one.
        ipRequestCount++
        val version = if (ipRequestCount == 1) 1 else 2
        LogHelper.info(TAG, "开始获取P2P地址, getIpCount:$ipRequestCount, version:$version")
        if (ipRequestCount > 30) {
            showResToast(R.string.circulation_loding_status_offline_device, true)
            emitErrorState(4, "设备不在线")
            return
        }
        HttpRequestAsyncTask(context).apply {
            execute(
                RequestMaker.getInstance().queryDeviceP2PServer(context, deviceId, version)
            )
            setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<P2PIpResponse> { response, error ->
                if (response != null) {
                    if (response.errcode == 0) {
                        val p2pAddress =
                            response.p2pserver_ip + "-" + response.p2pserver_port
                        // Replaces the stored deviceType with the server's normalized type when
                        // one is returned; otherwise the previous type is kept for the connect and
                        // add requests.
                        if (!(TextUtils.isEmpty(response.deviceType))) {
                            val serverType =
                                DeviceTypes.normalizeVersion(response.deviceType)
                            LogHelper.info(TAG, "拿到了设备信息, 类型：${serverType}, mP2PIpAddress:$p2pAddress")
                            deviceType=serverType!!
                        }
                        devicePassword=response.preset_pass
                        connectDevice(
                            deviceId,
                            deviceType,
                            devicePassword,
                            p2pAddress
                        )
                    } else {
                        val err: String = response.errinfo
                        showStrToast(err)
                        emitErrorState(9, "服务器返回操作错误")
                    }
                } else {
                    emitErrorState(8, "网络错误")
                }
            })
        }
    }

    /**
     * Each failure site passes its own code from 1 to 9, so the event shows where the flow
     * stopped; the event carries the current deviceId.
     */
    private fun emitErrorState(errorCode: Int, errorInfo: String) {
        emitEvent(AddResult.Failure(errorCode, errorInfo, deviceId))
    }

    /**
     * The password and type come from the stored fields rather than from parameters. Both errcode
     * 0 and 200 count as success; errinfo "ok" in any letter case emits Success with false, and
     * any other errinfo emits Success with true.
     */
    private fun addSingleDevice(
        deviceId: String,
        deviceName: String,
        userId: String,
        userPassword: String
    ) {
        if (!addInProgress) {
            addInProgress = true
            CameraManager.getInstance().updateCameraAsync(deviceId, devicePassword)
            HttpRequestAsyncTask(context).apply {
                execute(
                    RequestMaker.getInstance().getAddSingleDevice(
                        context,
                        "try_add_device",
                        sharedPrefsAccessor.token,
                        deviceId,
                        deviceName,
                        devicePassword,
                        deviceType,
                        userId,
                        userPassword
                    )
                )
                setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<AddDeviceResponse> { response, error ->
                    if (response != null) {
                        val errcode = response.errcode
                        if (errcode == 0 || errcode == 200) {
                            val addDeviceBean: AddDeviceBean? = response.addDeviceBean
                            val bean = AddedSuccessBean().apply {
                                this.mAddDeviceBean = addDeviceBean
                                this.deviceName = deviceName
                                this.deviceType = this@AddInternetViewModel.deviceType
                                this.deviceUid = deviceId
                                this.devicePwd = devicePassword
                            }
                            if (response.errinfo.equals(
                                    "ok",
                                    ignoreCase = true
                                )
                            ) {
                                LogHelper.debug(TAG, "给用户添加设备成功")
                                emitEvent(AddResult.Success(bean, false))
                            } else {
                                LogHelper.debug(TAG, "给用户添加设备成功，但是已经被别人绑定了")
                                emitEvent(AddResult.Success(bean, true))
                            }
                        } else {
                            emitErrorState(7, "后台返回错误")
                        }
                    } else {
                        emitErrorState(6, "后台接口错误")
                    }
                })
            }
        }
    }

    private fun setAreaCode(deviceId: String, area: Int) {
        LogHelper.info(TAG, "开始配置区域码 area:$area")
        // The area is written as one int into a 100-byte buffer, and only bytes up to position are
        // sent.
        val bufferOut = PacketWriter(100)
        bufferOut.writeInt(area)
        areaJob = viewModelScope.launch(Dispatchers.IO) {
            // Sends the same packet 5 times, 300 ms apart; areaJob keeps a handle to this loop.
            repeat(5) {
                CameraManager.getInstance().sendControlData(
                    deviceId, 2319, 100,
                    bufferOut.data, bufferOut.position
                )
                delay(300)
            }
        }
    }

    // 向设备写入加密后的账号和密码
    private fun sendCredentials(deviceId: String, userName: String, password: String) {
        // Both values are encrypted, and each is written with a width argument of 32, one after
        // the other, into a single 100-byte packet.
        val encryptId = CodecUtil.encrypt(userName)
        val encryptPassword = CodecUtil.encrypt(password)
        val bufferOut = PacketWriter(100)
        bufferOut.writeString(encryptId, 32)
        bufferOut.writeString(encryptPassword, 32)
        viewModelScope.launch(Dispatchers.IO) {
            // Sends the packet 3 times, 300 ms apart, in a coroutine that is not stored, so it is
            // only cancelled with viewModelScope.
            repeat(3) {
                CameraManager.getInstance().sendControlData(
                    deviceId, 2014, 100,
                    bufferOut.data, bufferOut.position
                )
                delay(300)
            }
        }
    }

    /**
     * Emits on the main thread through launchOnMain, so callers on IO or in request callbacks
     * return without waiting for collectors.
     */
    fun emitEvent(event: AddResult) {
        launchOnMain {
            _sharedEvents.emit(event)
        }
    }

    /**
     * Only the Device intent exists here, and it goes through input validation before any network
     * work.
     */
    fun handleIntent(uiIntent: AddDeviceEvent) {
        when (uiIntent) {
            is AddDeviceEvent.Device -> {
                startAddDevice(uiIntent.deviceId, uiIntent.deviceName)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the matching event string triggers the add, using the saved user id and password along
     * with the current deviceId and deviceName; addInProgress blocks repeats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        if (event.event == "com.auvilink.change_passeword.resp") {
            val userId: String = sharedPrefsAccessor.userId
            val password: String = sharedPrefsAccessor.password
            addSingleDevice(
                this.deviceId,
                this.deviceName,
                userId,
                password
            )
        }
    }
}
