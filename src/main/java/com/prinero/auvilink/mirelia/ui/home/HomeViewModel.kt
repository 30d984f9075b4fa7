/*
 * Backs the home screen with per-device actions, most of which report through a callback rather
 * than exposed state: online checks, push-server status, battery and WiFi readings, network type,
 * cloud plan claims, time zone sync and TCP switch control. Camera features go through
 * CameraManager's camera for the device. Cameras with an enabled deviceInfoCtl have their observed
 * data read directly. Others get their battery level through a loop of control commands that runs
 * until an EventBus battery event arrives, with the loop's job and callback kept in two maps keyed
 * by device id and shared with onEventBackThread. TCP features open a JjTcpClient per call on the
 * IO dispatcher and disconnect it afterwards.
 */
package com.prinero.auvilink.mirelia.ui.home

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.MyNetAbilityInfo
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.AppAwareBase
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.mirelia.common.ValueCallback2
import com.prinero.auvilink.mirelia.data.AppConfigRepository
import com.prinero.auvilink.mirelia.helper.DeviceOnlineHelper
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.model.CloudReceivePlan
import com.prinero.auvilink.mirelia.http.model.asBean
import com.prinero.auvilink.mirelia.http.request.CloudReceiveRequest
import com.prinero.auvilink.mirelia.http.request.CommonDeviceRequest
import com.prinero.auvilink.mirelia.http.request.Flow4gTextReq
import com.prinero.auvilink.mirelia.http.request.SetTimezone
import com.prinero.auvilink.mirelia.tcp.JjTcpClient
import com.prinero.auvilink.mirelia.tcp.statusGet
import com.prinero.auvilink.mirelia.tcp.statusSet
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.talvelix.pushv3.bean.PushDevice
import net.talvelix.pushv3.http.PushHttpManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 ViewModel。
 * 负责设备检查、电池状态监听、网络信息查询、TCP 绑定、强制同步时区及 4G 设备提示。
 */
class HomeViewModel : AppAwareBase() {

    private val tag = "HomeViewModel"
    /**
     * Created on first use by fetchAppConfig, its only user here.
     */
    private val deviceDataHolder: AppConfigRepository by lazy { AppConfigRepository() }
    /**
     * Holds one battery polling job per device id; monitorBattery cancels any old job before
     * putting a new one. A cancelled job stays in the map.
     */
    private val jobsContainer = HashMap<String, Job>()
    /**
     * Callbacks waiting for a battery event, keyed by device id and looked up by the event's
     * string argument. Entries are never removed here, so a later event for the same device calls
     * the stored callback again.
     */
    private val batteryListCalled = HashMap<String, NonNullValueCallback<Any>>()
    /**
     * Opened from context on first access; deleteVoiceSetting removes a device's entry by its id.
     */
    private val pConfig: SharedPreferences by lazy { context.getSharedPreferences("DEVICE_VOICE", Context.MODE_PRIVATE) }

    init {
        // Lets onEventBackThread receive battery events for the view model's whole life; onCleared
        // undoes it.
        EventBus.getDefault().register(this)
    }

    /** 检查设备列表 */
    fun checkDevices(devices: List<DeviceInfo>, callback: NonNullValueCallback<Any>) {
        viewModelScope.launch {
            // checkOnline reports through the given callback; launching in viewModelScope stops
            // the check when the view model is cleared.
            DeviceOnlineHelper.checkOnline(devices, callback)
        }
    }

    /** 取消设备的轮询任务 */
    fun cancelVoiceJob(deviceId: String) {
        // An unknown id is ignored.
        jobsContainer[deviceId]?.cancel()
    }

    /** 查询推送设备状态 */
    fun queryPushDevice(deviceId: String, pushIp: String, callback: NonNullValueCallback<Any>) {
        viewModelScope.launch {
            // Only the device id is filled in; the other strings are empty and the flag is true.
            val deviceInfo = PushDevice(deviceId, "", "", true, "")
            val result = PushHttpManager.checkDevice(pushIp, deviceInfo)
            callback.call(result)
        }
    }

    /** 删除语音设置缓存 */
    fun deleteVoiceSetting(deviceId: String) {
        LogHelper.logDebug(tag, "deleteDeviceVoiceSet: $deviceId")
        // apply writes in the background; removing a missing key changes nothing.
        pConfig.edit().remove(deviceId).apply()
    }

    /** 查询 4G 模块提示 */
    fun fetchFlow4gText(deviceId: String, callback: NonNullValueCallback<Any>) {
        launchHttp(showToast = false) {
            val resp = RetrofitManager.getApiService().getFlow4gText(Flow4gTextReq(deviceId))
            val data = resp.data()
            // The callback fires only when both tip and url are non-empty; otherwise the caller
            // hears nothing.
            if (data.tip.isNotEmpty() && data.url.isNotEmpty()) {
                callback.call(data)
            }
        }
    }

    /** 查询全局配置 */
    fun fetchAppConfig() {
        launchHttp {
            deviceDataHolder.fetchAppConfig()
        }
    }

    /** 监听设备电池电量 */
    fun monitorBattery(deviceId: String, callback: NonNullValueCallback<Any>) {
        launchOnMain {
            val camera = CameraManager.getInstance().getCamera(deviceId)
            if (camera != null) {
                // Cameras with an enabled deviceInfoCtl stream their config. Others fall back to
                // polling with control commands until an EventBus battery event answers.
                if (camera.deviceInfoCtl.enable()) {
                    launch {
                        camera.deviceInfoCtl.observeData().collect { config ->
                            if (config.batteryEnable == 1) {
                                if (config.chargeSate == 1) {
                                    callback.call(101)
                                } else {
                                    callback.call(config.battery)
                                }
                            }
                        }
                    }
                    // Requested after the collecting coroutine has been launched.
                    camera.deviceInfoCtl.refreshData()
                } else {
                    // Stored before polling starts so the first battery event can reach it; a
                    // second call for the same device replaces the stored callback.
                    batteryListCalled[deviceId] = callback
                    jobsContainer[deviceId]?.cancel()
                    // 每秒向设备发送一次命令，直到收到电池事件后取消
                    jobsContainer[deviceId] = viewModelScope.launch {
                        // Runs until cancelled by onEventBackThread or cancelVoiceJob; each round
                        // sends the command, then waits one second.
                        repeat(Int.MAX_VALUE) {
                            sendVoiceSetting(deviceId)
                            delay(1000)
                        }
                    }
                }
            }
        }
    }

    /** 查询网络信息 */
    fun queryNetInfo(deviceId: String, callback: NonNullValueCallback<Any>) {
        val camera = CameraManager.getInstance().getCamera(deviceId)
        // Nothing is reported when the camera is missing or its functionTable[8][0] entry is not
        // 1.
        if (camera != null && camera.functionTable[8][0].toInt() == 1) {
            MyNetAbilityInfo.Instant().findNetInfoAbility(deviceId) { result ->
                val riddle = result as MyNetInfo.NetInfoResult
                // Reports 1 when ethernet is enabled and current is 1, and 0 when WiFi is enabled
                // and current is 0. Any other combination gives no callback.
                if (riddle.enableEth == 1 && riddle.current == 1) {
                    callback.call(1)
                } else if (riddle.enableWifi == 1 && riddle.current == 0) {
                    callback.call(0)
                }
            }
        }
    }

    /** 读取当前 WiFi 信号 */
    fun observeWifiSignal(deviceId: String, callback: NonNullValueCallback<Any>) {
        val camera = CameraManager.getInstance().getCamera(deviceId)
        if (camera != null) {
            if (camera.deviceInfoCtl.enable()) {
                launchOnMain {
                    // first() suspends until observeData emits once, then stops collecting. Unlike
                    // refreshWifiSignal, no refresh is requested here.
                    val config = camera.deviceInfoCtl.observeData().first()
                    callback.call(config.wifiSignal)
                }
            }
        }
    }

    /** 测试 TCP 连通性并握手绑定 */
    fun bindDeviceTcp(deviceId: String, ipAddress: String, callback: NonNullValueCallback<Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            // The first four characters of deviceId are dropped for the TCP client; an id shorter
            // than four characters throws here.
            val did = deviceId.substring(4)
            val client = JjTcpClient(did, ipAddress)
            client.connect()
            // Callback codes: 1 or 0 when the status answer arrives, -3 if the status query fails,
            // -1 if the handshake is refused, and -2 if the handshake fails. The client is
            // disconnected once the exchange ends, in every case.
            client.handshake().collect { result ->
                result.onSuccess { isOk ->
                    if (isOk) {
                        client.statusGet().collect { statusResult ->
                            statusResult.onSuccess { isResp ->
                                callback.call(if (isResp) 1 else 0)
                            }
                            // Checked apart from onSuccess, so each status emission gives exactly
                            // one callback: 1, 0 or -3.
                            if (statusResult.isFailure) {
                                callback.call(-3)
                            }
                        }
                        // Reached once the status flow completes, so it follows all status
                        // callbacks.
                        client.disconnect()
                    } else {
                        client.disconnect()
                        callback.call(-1)
                    }
                }
                if (result.isFailure) {
                    client.disconnect()
                    callback.call(-2)
                }
            }
        }
    }

    /** 领取云存并获取设备当前云存方案 */
    fun receiveCloudPlan(deviceId: String, deviceName: String, callback: ValueCallback2) {
        // Any error passes null to the callback instead of a bean.
        launchHttp(onError = { _ ->
            callback.call(null)
        }) {
            // Claiming runs first and its data is discarded; the plan query that follows supplies
            // the result.
            RetrofitManager.getApiService().receiveCloud(CloudReceiveRequest(deviceId)).data()
            val planData = RetrofitManager.getApiService().queryCloudPLan(CommonDeviceRequest(deviceId)).data()
            // Only the first plan in the list is used.
            val cloudPlan: CloudReceivePlan = planData.list[0]

            val bean = cloudPlan.asBean(context, deviceId, deviceName)
            callback.call(bean)
        }
    }

    /** 刷新网络信息 */
    fun refreshNetInfo(deviceId: String, callback: NonNullValueCallback<Any>) {
        val camera = CameraManager.getInstance().getCamera(deviceId)
        if (camera != null && camera.functionTable[8][0].toInt() == 1) {
            MyNetAbilityInfo.Instant().refreshNetInfoAbility(deviceId) { result ->
                val riddle = result as MyNetInfo.NetInfoResult
                if (riddle.enableEth == 1 && riddle.current == 1) {
                    callback.call(1)
                } else if (riddle.enableWifi == 1 && riddle.current == 0) {
                    callback.call(0)
                }
            }
        }
    }

    /** 刷新并读取当前 WiFi 信号 */
    fun refreshWifiSignal(deviceId: String, callback: NonNullValueCallback<Any>) {
        val camera = CameraManager.getInstance().getCamera(deviceId)
        if (camera != null) {
            // Works like observeWifiSignal but also asks deviceInfoCtl to refresh, after the
            // one-shot read has been launched.
            if (camera.deviceInfoCtl.enable()) {
                launchOnMain {
                    val config = camera.deviceInfoCtl.observeData().first()
                    callback.call(config.wifiSignal)
                }
                camera.deviceInfoCtl.refreshData()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the registration made in init would keep delivering events to the cleared
        // view model.
        EventBus.getDefault().unregister(this)
    }

    /** 通过服务端同步设备时区 */
    fun setTimezone(deviceId: String) {
        launchHttp {
            val regionInfo = getCurrentRegion()
            // The zone id comes before the minute offset, the reverse of the Pair order.
            val setTimezone = SetTimezone(deviceId, regionInfo.second, regionInfo.first)
            val resp = RetrofitManager.getApiService().setTimezone(setTimezone)
            // Only errcode is checked: 0 is logged as success, anything else as fail, with no
            // further handling.
            LogHelper.logDebug(tag, "setDeviceSyncTimezone: " + if (resp.errcode == 0) "success" else "fail")
        }
    }

    /** TCP 发送硬件开关控制 */
    fun setSwitchOnOff(deviceId: String, ipAddress: String, open: Boolean, callback: NonNullValueCallback<Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            // As in bindDeviceTcp, the first four characters of deviceId are dropped.
            val did = deviceId.substring(4)
            val tcpClient = JjTcpClient(did, ipAddress)
            tcpClient.connect()
            // Each successful emission goes to the callback. Failures are only logged, so the
            // caller gets no callback for them.
            tcpClient.statusSet(open).collect { result ->
                result.onSuccess {
                    Log.d(tag, "setSwitchOnOff: $it")
                    callback.call(it)
                }
                result.exceptionOrNull()?.let {
                    LogHelper.logError(tag, "setSwitchOnOff err: $it")
                }
            }
            // Runs after the status-set flow completes.
            tcpClient.disconnect()
        }
    }

    /** 向设备同步时区 */
    fun syncTimeZone(deviceId: String) {
        launchOnMain {
            val camera = CameraManager.getInstance().getCamera(deviceId)
            // Skipped silently when the camera is missing or not logged in.
            if (camera != null && camera.isLoggedIn()) {
                val regionInfo = getCurrentRegion()
                LogHelper.logDebug(tag, "syncTimeZone deviceId: $deviceId, minute:${regionInfo.first}, name:${regionInfo.second}")
                // The buffer takes the minute offset, the zone id written with a width of 256,
                // then ten zero bytes. Only position bytes, the written length, are sent.
                val commandBuilder = PacketWriter(300)
                commandBuilder.writeInt(regionInfo.first)
                commandBuilder.writeString(regionInfo.second, 256)
                commandBuilder.writeBytes(ByteArray(10))
                camera.sendSetCmd(2018, 100, commandBuilder.data, commandBuilder.position)
            }
        }
    }

    /**
     * Builds a packet of two zero shorts and sends it to the device through CameraManager.
     * monitorBattery calls this once a second until a battery event arrives.
     */
    private fun sendVoiceSetting(deviceId: String) {
        val commandBuilder = PacketWriter(4)
        commandBuilder.writeShort(0)
        commandBuilder.writeShort(0)
        CameraManager.getInstance().sendControlData(deviceId, 2000, 100, commandBuilder.data, commandBuilder.position)
    }

    /** 当前时区相对 UTC 的分钟偏移（含夏令时）及时区 ID */
    private fun getCurrentRegion(): Pair<Int, String> {
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // Worked numbers: UTC+8 without daylight time gives 28,800,000 ms / 1000 / 60 = 480. A +1
        // hour zone in daylight time adds DST_OFFSET 3,600,000, for 7,200,000 ms, or 120 minutes.
        val minute = if (!timeZone.useDaylightTime() || !timeZone.inDaylightTime(Date())) {
            timeZone.rawOffset / 1000 / 60
        } else {
            // DST_OFFSET is read at the calendar's current time, matching the
            // inDaylightTime(Date()) check above.
            val offset = calendar.get(Calendar.DST_OFFSET)
            (timeZone.rawOffset + offset) / 1000 / 60
        }
        return Pair(minute, timeZone.id)
    }

    /** 接收设备上报的电池事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBackThread(event: TestEvent) {
        // Only this battery event string is handled; other TestEvents are ignored.
        if (event.event == "com.auvilink.device_info_battery_get") {
            val strArg = event.strArg
            // Polling is cancelled first, then intArg goes to the stored callback if one exists.
            cancelVoiceJob(strArg)
            batteryListCalled[event.strArg]?.call(event.intArg)
        }
    }
}
