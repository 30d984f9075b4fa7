/*
 * Adds a cloud-connected device to the user's account. A device UID is validated. For 4G devices
 * the account status is checked first. The P2P server address is then fetched and the device is
 * logged into. On login success, region and credential commands are sent. The backend add request
 * is made only when the matching TestEvent arrives on EventBus. Network and connect callbacks are
 * routed into companion functions that update the shared fields (deviceType, presetPassword,
 * ipLookupCount and the guard flags). Progress is shown through uiState, and outcomes are emitted
 * on events as numbered ErrorEvent or SuccessEvent values.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cache.DeviceListCache
import codec.StringCodec
import com.prinero.auvilink.bean.AddDeviceResponse
import com.prinero.auvilink.bean.AddedSuccessBean
import com.prinero.auvilink.bean.Http4gInfoResponse
import com.prinero.auvilink.bean.P2PIpResponse
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.CommandBuffer
import com.prinero.auvilink.network.ConnState
import com.prinero.auvilink.network.DeviceManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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

class AddInternetVM(deviceId: String, deviceType: String) : BaseViewModel() {
    private var deviceId: String
    private var deviceType: String
    /**
     * The suffix is one past the cached device count; for example, with 2 cached devices the name
     * is the device string followed by 3.
     */
    private val defaultName = getString(R.string.device) + (DeviceListCache.getInstance().size + 1)
    private var deviceName: String
    private var presetPassword: String?
    private var connectStarted = false
    /**
     * Ensures addDeviceToAccount sends the backend request at most once for this view model.
     */
    private var addRequested = false
    /**
     * Counts every P2P lookup, including the retries started after a login timeout; it is never
     * reset, so the limit in requestP2pAddress covers the whole session.
     */
    private var ipLookupCount = 0
    /**
     * Holds the region-sending coroutine launched by configureRegion.
     */
    private var configJob: Job? = null

    private val _uiState: MutableStateFlow<AddState>
    val uiState: StateFlow<AddState>

    /**
     * The flow has no replay buffer, so an event emitted while nothing is collecting is dropped.
     */
    private val _events = MutableSharedFlow<AddEvent>()
    val events: SharedFlow<AddEvent> = _events.asSharedFlow()

    init {
        this.deviceId = deviceId
        this.deviceType = deviceType
        this.deviceName = defaultName
        this.presetPassword = ""
        // With a UID supplied, the lookup starts at once and the screen shows Idle; otherwise it
        // waits for a SubmitIntent in AddingState with the default name.
        val initial = if (deviceId.isNotEmpty()) {
            startAddressLookup(deviceId, deviceType)
            AddState.IdleState
        } else {
            AddState.AddingState(deviceName)
        }
        _uiState = MutableStateFlow(initial)
        uiState = _uiState.asStateFlow()
        // Registered for the whole life of the view model; onCleared unregisters it so EventBus
        // stops delivering to a cleared instance.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        // Only this event triggers the backend add, which uses the current deviceId and deviceName
        // plus the stored user ID and password.
        if (event.event == "com.auvilink.change_passeword.resp") {
            addDeviceToAccount(deviceId, deviceName, prefHelper.getUserId(), prefHelper.getPassword())
        }
    }

    fun dispatchIntent(uiIntent: AddIntent) {
        when (uiIntent) {
            is AddIntent.SubmitIntent -> submitDeviceUid(uiIntent.uid, uiIntent.deviceName)
        }
    }

    private fun submitDeviceUid(deviceUid: String, name: String) {
        if (deviceUid.isEmpty()) {
            showToast(R.string.yuntongdeviceid_is_empty)
            return
        }
        // Accepts UIDs of 12 to 16 characters; an 11-character or a 17-character UID is rejected.
        if (deviceUid.length < 12 || deviceUid.length >= 17) {
            showToast(R.string.yuntongdeviceid_error)
            return
        }
        if (name.isEmpty()) {
            showToast(R.string.input_device_password)
            return
        }
        // The fields are overwritten before the lookup so that later callbacks and the add request
        // use the submitted UID and name.
        _uiState.value = AddState.IdleState
        deviceId = deviceUid
        deviceName = name
        startAddressLookup(deviceUid, deviceType)
    }

    private fun startAddressLookup(deviceId: String, deviceType: String) {
        // 4G devices go through the account-status check first and reach the P2P lookup only when
        // that check passes.
        if (DeviceTypeHelper.is4gDevice(deviceType)) {
            lookup4gDevice(deviceId)
        } else {
            requestP2pAddress(deviceId)
        }
    }

    private fun lookup4gDevice(deviceId: String) {
        val task = HttpRequestAsyncTask(getContext())
        task.execute(RequestMaker.getInstance().get4gInfoDeviceId(getContext(), deviceId))
        task.setOnCompleteListener { response: Http4gInfoResponse?, errorMessage ->
            on4gInfoResult(this, deviceId, response, errorMessage)
        }
    }

    private fun requestP2pAddress(deviceId: String) {
        ipLookupCount++
        val version = if (ipLookupCount == 1) 1 else 2
        LogHelper.i(
            TAG,
            "开始获取P2P地址, getIpCount:$ipLookupCount, version:$version"
        )
        // The count rises before this check, so 30 requests go out and the 31st call emits failure
        // code 4 instead of a request.
        if (ipLookupCount > 30) {
            showMessage(R.string.no_device, true)
            postFailure(4, "设备不在线")
            return
        }
        val task = HttpRequestAsyncTask(getContext())
        task.execute(
            RequestMaker.getInstance()
                .queryDeviceP2PServer(getContext(), deviceId, version)
        )
        task.setOnCompleteListener { response: P2PIpResponse?, errorMessage ->
            onP2pAddressResult(this, deviceId, response, errorMessage)
        }
    }

    private fun loginDevice(deviceId: String, deviceType: String, password: String, ip: String) {
        // Retries the P2P lookup if the login has not succeeded in time
        val timeoutJob = viewModelScope.launch(Dispatchers.IO) {
            // After the 6 s wait the device is disconnected, and a fresh lookup is started that
            // counts toward the 30-lookup limit; handleLoginResult cancels this job on success.
            TimeoutCoroutine(deviceId)
            requestP2pAddress(deviceId)
        }
        DeviceManager.getInstance().connectDevice(deviceId, deviceName, "admin", deviceType, false, ip) { state ->
            handleLoginResult(this, timeoutJob, deviceId, password, state)
        }
    }

    private fun configureRegion(deviceId: String, area: Int) {
        LogHelper.i(TAG, "开始配置区域码 area:$area")
        // The area code is the only value written; SendRegionCoroutine then resends this buffer
        // five times.
        val bufferOut = CommandBuffer(100)
        bufferOut.writeInt(area)
        configJob = viewModelScope.launch(Dispatchers.IO) {
            SendRegionCoroutine(deviceId, bufferOut)
        }
    }

    private fun sendAuthBuffer(deviceId: String, user: String, password: String) {
        // The user name and password are each encoded and written, in that order, into fixed
        // fields of width 32; SendAuthCoroutine sends the buffer three times.
        val encryptedUser = StringCodec.encode(user)
        val encryptedPwd = StringCodec.encode(password)
        val bufferOut = CommandBuffer(100)
        bufferOut.writeString(encryptedUser, 32)
        bufferOut.writeString(encryptedPwd, 32)
        viewModelScope.launch(Dispatchers.IO) {
            SendAuthCoroutine(deviceId, bufferOut)
        }
    }

    private fun addDeviceToAccount(
        deviceId: String,
        deviceName: String,
        userId: String,
        userPassword: String
    ) {
        // The flag is set before the request, so a second trigger while the call is pending is
        // ignored; it is never cleared, so a failed add is not retried from here.
        if (addRequested) return
        addRequested = true
        // The preset password taken from the P2P response is saved through DeviceManager and also
        // sent with the add request.
        DeviceManager.getInstance().savePassword(deviceId, presetPassword)
        val task = HttpRequestAsyncTask(getContext())
        task.execute(
            RequestMaker.getInstance().getAddSingleDevice(
                getContext(), "try_add_device", prefHelper.getToken(),
                deviceId, deviceName, presetPassword, deviceType, userId, userPassword
            )
        )
        task.setOnCompleteListener { response: AddDeviceResponse?, errorMessage ->
            onAddDeviceResult(deviceName, this, deviceId, response, errorMessage)
        }
    }

    private fun postFailure(code: Int, message: String?) {
        // Every failure carries the current deviceId; codes 1 to 9 each identify the step that
        // failed.
        emitEvent(AddEvent.ErrorEvent(code, message, deviceId))
    }

    fun emitEvent(event: AddEvent) {
        launchBlock {
            _events.emit(event)
        }
    }

    companion object {
        private const val TAG = "AddInternetVM"

        /**
         * The companion helpers take the view model as a parameter and can still read and set its
         * private fields.
         */
        private fun handleLoginResult(
            vm: AddInternetVM,
            timeoutJob: Job,
            deviceId: String,
            password: String,
            connState: ConnState?
        ) {
            LogHelper.d(TAG, "connectDevice $connState: ")
            when (connState) {
                // A wrong password emits code 5 and then disconnects the device.
                ConnState.LOGIN_ERROR_PWD -> {
                    vm.postFailure(5, "密码错误")
                    vm.launchBlock {
                        CancelConnectCoroutine(deviceId)
                    }
                }

                ConnState.LOGIN_SUCCESS -> {
                    if (!vm.connectStarted) {
                        vm.connectStarted = true
                        // Cancelling the timeout stops its disconnect and re-lookup; region
                        // configuration is started before the auth buffer.
                        timeoutJob.cancel()
                        vm.configureRegion(deviceId, vm.prefHelper.getAreaCode())
                        vm.sendAuthBuffer(deviceId, "admin", password)
                    }
                }

                else -> { }
            }
        }

        private fun onP2pAddressResult(
            vm: AddInternetVM,
            deviceId: String,
            response: P2PIpResponse?,
            errorMessage: String?
        ) {
            if (response != null) {
                if (response.errcode == 0) {
                    // The address is the host and port joined by a dash; for example, host h and
                    // port 5 give h-5.
                    val ip = response.getP2pserver_ip() + "-" + response.getP2pserver_port()
                    // A non-empty type from the server replaces the current type, and that type is
                    // then used for the login and for the later add request.
                    if (!TextUtils.isEmpty(response.getDeviceType())) {
                        val type = DeviceTypeHelper.parseType(response.getDeviceType())
                        LogHelper.i(
                            TAG,
                            "拿到了设备信息, 类型：$type, mP2PIpAddress:$ip"
                        )
                        vm.deviceType = type
                    }
                    val password = response.getPreset_pass()
                    vm.presetPassword = password
                    vm.loginDevice(deviceId, vm.deviceType, password, ip)
                } else {
                    // A non-zero errcode shows the server's errinfo and emits code 9, while a null
                    // response emits code 8.
                    vm.showToast(response.errinfo)
                    vm.postFailure(9, "服务器返回操作错误")
                }
            } else {
                vm.postFailure(8, "网络错误")
            }
        }

        private fun onAddDeviceResult(
            deviceName: String,
            vm: AddInternetVM,
            deviceId: String,
            response: AddDeviceResponse?,
            errorMessage: String?
        ) {
            if (response != null) {
                // Both 0 and 200 are treated as success codes.
                if (response.errcode == 0 || response.errcode == 200) {
                    val addDeviceBean = response.addDeviceBean
                    val addedSuccessBean = AddedSuccessBean()
                    addedSuccessBean.mAddDeviceBean = addDeviceBean
                    addedSuccessBean.deviceName = deviceName
                    addedSuccessBean.deviceType = vm.deviceType
                    addedSuccessBean.deviceUid = deviceId
                    addedSuccessBean.devicePwd = vm.presetPassword
                    // An errinfo equal to "ok" (ignoring case) gives a SuccessEvent flag of false;
                    // any other errinfo on a success code gives true.
                    if (response.errinfo.equals("ok", ignoreCase = true)) {
                        LogHelper.d(TAG, "给用户添加设备成功")
                        vm.emitEvent(AddEvent.SuccessEvent(addedSuccessBean, false))
                        return
                    }
                    LogHelper.d(TAG, "给用户添加设备成功，但是已经被别人绑定了")
                    vm.emitEvent(AddEvent.SuccessEvent(addedSuccessBean, true))
                    return
                }
                // A non-success errcode emits code 7; a null response emits code 6.
                vm.postFailure(7, "后台返回错误")
            } else {
                vm.postFailure(6, "后台接口错误")
            }
        }

        private fun on4gInfoResult(
            vm: AddInternetVM,
            deviceId: String,
            response: Http4gInfoResponse?,
            errorMessage: String?
        ) {
            if (response != null) {
                if (response.errcode == 0) {
                    val cancel = response.http4gInfoBean.getCancel()
                    // Only the expected status value continues to the P2P lookup; any other value
                    // is shown as a toast and emits code 3.
                    if (cancel == "正常") {
                        vm.requestP2pAddress(deviceId)
                    } else {
                        LogHelper.e(TAG, "销户状态异常: $cancel")
                        vm.showToast(cancel!!)
                        vm.postFailure(3, "销户状态异常")
                    }
                } else {
                    // A server error code emits code 2, and a missing response emits code 1.
                    vm.showToast(response.errinfo)
                    vm.postFailure(2, "服务器返回操作错误")
                }
            } else {
                vm.postFailure(1, "网络错误")
            }
        }
    }
}
