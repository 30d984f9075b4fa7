/*
 * Adds a device over Bluetooth LE and binds it to the user on the server. The flow either scans
 * for nearby devices or connects GATT straight to a named one, then sends the Wi-Fi credentials
 * and a six-digit session code to it. It then waits for the device to identify itself through one
 * of three paths: a BLE device-info packet, a LAN broadcast, or polling the server with the
 * session code. Each path ends in tryAddDevice. Progress is an integer addState, which gates GATT
 * reconnects, the 200-second overall timeout and retryLastEvent. UI data goes out through state,
 * and one-off Success or Fail outcomes go out through addEvents.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.util.Log
import androidx.lifecycle.viewModelScope
import blelist.QrEncoder
import app.common.CodecUtil
import app.lan.LanBroadcastThread
import com.prinero.auvilink.bean.AddDeviceResponse
import com.prinero.auvilink.bean.AddedSuccessBean
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.connect.ble.BleEventListener
import com.prinero.auvilink.mirelia.connect.ble.BleHelper
import com.prinero.auvilink.mirelia.connect.ble.ScanListenerPair
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.WifiConnResultReq
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.PacketReader
import com.prinero.auvilink.network.PacketWriter
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import java.security.SecureRandom
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * An empty deviceBleName selects scan mode, and a non-empty one selects a direct GATT connection
 * to that name; the Wi-Fi name and password are only sent inside the QR-style string.
 */
class AddBleViewModel(
    private val deviceBleName: String,
    private var deviceName: String,
    private val wifiName: String,
    private val wifiPwd: String,
) : BaseViewModel() {

    /**
     * Makes startTimeout run once even though both createInitialState and startBleConnect call it;
     * it is declared above stateFlow, so it is already false when the initializer on the next
     * lines calls startTimeout.
     */
    private var overallTimerStarted = false

    /**
     * In direct-connect mode, building the initial state starts the overall timer, so the 200 s
     * count begins at construction rather than at startBleConnect.
     */
    private val stateFlow = MutableStateFlow(createInitialState())
    val state: StateFlow<AddBleUiState> = stateFlow.asStateFlow()

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped;
     * retryLastEvent re-posts the last outcome for that case.
     */
    private val eventChannel = MutableSharedFlow<AddState>()
    val addEvents: SharedFlow<AddState> = eventChannel.asSharedFlow()

    private var scannedDevices: List<BluetoothDevice> = emptyList()

    private val sharedPrefHelper by lazy { createSharedPrefHelper() }
    /**
     * Lazy, so one code is made per ViewModel and the same value goes into the QR string, the
     * polling request and the match against incoming reports; nextInt(900000) gives 0..899999, so
     * the result is always 100000..999999.
     */
    private val randomCode by lazy { generateRandomCode() }

    private val bleManager by lazy { createBleManager() }

    private var bleServerThread: LanBroadcastThread? = null
    private var timeoutJob: Job? = null

    /**
     * 0 is the start, 1 means GATT connect was requested, 2 means the function reply arrived, 3
     * means the device accepted and the LAN listener and polling run, 11 means added, and 12 means
     * failed.
     */
    private var addState = 0

    private var addedSuccessBean: AddedSuccessBean? = null
    private var alreadyBoundByOther = false

    /**
     * The last identified device; it stays empty in the Fail event if failure comes before any
     * report.
     */
    private var deviceId = ""
    private var addDeviceTask: HttpRequestAsyncTask? = null
    /**
     * Counts connect attempts across reconnects, and the third disconnect before a reply is final.
     */
    private var gattConnCount = 0

    private fun createInitialState(): AddBleUiState {
        val connecting = deviceBleName.isNotEmpty()
        if (connecting) {
            startTimeout()
        }
        return AddBleUiState(connecting = connecting)
    }

    private fun createSharedPrefHelper(): SharedPrefHelper =
        SharedPrefHelper.getInstance(AppConst.instance)

    // Six-digit code that ties the Wi-Fi configuration to this session
    private fun generateRandomCode(): String = "" + (SecureRandom().nextInt(900000) + 100000)

    /**
     * The first callback receives the scanned device list and the second receives the scanning
     * flag; both only update state.
     */
    private fun createBleManager(): ScanListenerPair =
        ScanListenerPair(
            { updateScanListWithDevices(it) },
            { updateScanningState(it) },
        )

    private fun updateScanListWithDevices(devices: List<BluetoothDevice>) {
        scannedDevices = devices
        // A null Bluetooth name becomes an empty string, so the list keeps one entry per device.
        val deviceNames = devices.map { it.name.orEmpty() }
        stateFlow.update { current ->
            current.copy(list = deviceNames)
        }
    }

    private fun updateScanningState(scanning: Boolean) {
        stateFlow.update { it.copy(scanning = scanning) }
    }

    private fun startGattConnect(name: String) {
        LogHelper.logDebug("AddBleVM", "connect gatt: ${++gattConnCount}")
        BleHelper.connectDevice(name, object : BleEventListener {
            override fun onData(bytes: ByteArray) {
                handleBleMessage(bytes)
            }

            override fun onStatus(oldStatus: Int, newStatus: Int) {
                if (newStatus == BluetoothProfile.STATE_DISCONNECTED) {
                    LogHelper.logWarn("AddBleVM", "GATT STATE_DISCONNECTED, addState:$addState")
                    // Reconnects only before the function reply; after that a drop is left to the
                    // overall timeout.
                    if (addState < 2) {
                        // Attempt one sets the count to 1 and attempt two to 2, so both retry;
                        // attempt three reaches 3, and its disconnect fails the flow.
                        if (gattConnCount >= 3) {
                            LogHelper.logError("AddBleVM", "sendFailEvent BLE disconnected, gattConnCount:$gattConnCount")
                            emitFailure()
                            return
                        }

                        // Closes the old GATT before waiting 3 s and connecting again with the
                        // same name.
                        BleHelper.disconnectGatt()
                        viewModelScope.launch {
                            delay(3000)
                            startGattConnect(name)
                        }
                    }
                }
            }

            // Reading starts only when both the write and read capabilities are present; otherwise
            // the add fails at once.
            override fun onFlags(writeFlag: Boolean, readFlag: Boolean) {
                if (writeFlag && readFlag) {
                    BleHelper.startReading()
                } else {
                    LogHelper.logError("AddBleVM", "sendFailEvent BLE services error")
                    emitFailure()
                }
            }
        })
        BleHelper.startReading()
        // Set right after requesting the connection, before any data arrives, so disconnects from
        // here on are retried.
        addState = 1
    }

    private fun startWifiConfigLoop() {
        bleServerThread = LanBroadcastThread { deviceNo, deviceType, devicePwd, port, strExtra ->
            onDeviceInfoGet(
                deviceNo, deviceType, devicePwd, port, strExtra
            )
        }.also { it.start() }

        // timeoutJob holds the polling job; emitFailure cancels it, and replacing it here keeps a
        // second function reply from leaving two pollers.
        timeoutJob?.cancel()
        // Poll the server for the result of the Wi-Fi configuration
        timeoutJob = launchHttp(false) {
            // First poll after 11 s, then every 6 s. The loop ends on the first answer or on
            // cancellation, and a failed request is swallowed and retried.
            delay(11000)
            for (i in 0 until Int.MAX_VALUE) {
                runCatching {
                    RetrofitManager.apiService.getWifiConnResult(WifiConnResultReq(randomCode)).data().decrypt()
                }.onSuccess {
                    deviceId = it.deviceId
                    LogHelper.logDebug("AddBleVM", "服务器返回成功, 设备ID为:$deviceId, 设备类型为:${it.deviceType}")
                    val dType = DeviceTypes.normalizeVersion(it.deviceType)!!
                    tryAddDevice(deviceId, dType, it.devicePwd)
                    return@launchHttp
                }

                delay(6000)
            }
        }
    }

    private fun buildQrString(): String =
        QrEncoder.Str2HexStrByQR(
            randomCode,
            wifiName,
            wifiPwd,
            sharedPrefHelper.userId,
            sharedPrefHelper.userAreaCode.toString()
        )

    /**
     * Frame layout: a skipped leading short, a state byte, then an operate byte that is only
     * logged; state 0 is a function reply, 1 is device info, and any other state is ignored.
     */
    private fun handleBleMessage(bytes: ByteArray) {
        val reader = PacketReader(bytes.size).also { it.setData(bytes, bytes.size) }
        reader.readShort()
        val sate = reader.readByte()
        val oprate = reader.readByte()
        LogHelper.logDebug("AddBleVM", "handMsd state: $sate, operate:${oprate}")
        when (sate.toInt()) {
            0 -> parseFunctionReply(reader)
            1 -> parseDeviceInfo(reader)
        }
    }

    private fun onDeviceInfoGet(
        deviceId: String,
        deviceType: String,
        devicePwd: String,
        port: Short,
        strExtra: String
    ) {
        Log.d("AddBleVM", "onDeviceInfoGet: $strExtra == ${randomCode}")
        // Only reports carrying this session's code go on, so broadcasts or packets tied to other
        // codes are dropped.
        if (strExtra != randomCode) {
            return
        }

        this.deviceId = deviceId
        tryAddDevice(deviceId, deviceType, devicePwd)
    }

    /**
     * A first byte of 1 marks an error: addState stays 2 and no LAN listener or polling starts,
     * but the Wi-Fi info is still written back.
     */
    private fun parseFunctionReply(reader: PacketReader) {
        addState = 2
        val isError = reader.readByte().toInt() == 1
        LogHelper.logDebug("AddBleVM", "parseBleFunction: $isError")
        if (!isError) {
            addState = 3
            startWifiConfigLoop()
        }

        sendWifiInfo()
    }

    /**
     * After the length come three skipped bytes, a 16-char id, a skipped byte, the port short, a
     * skipped byte, a 6-char pid and a version byte; for example totalLen 60 yields an empty
     * password and hvInt 0.
     */
    private fun parseDeviceInfo(reader: PacketReader) {
        val totalLen = reader.readShort()
        reader.readByte()
        reader.readByte()
        reader.readByte()
        val deviceId = reader.readFixedString(16)
        reader.readByte()
        val port = reader.readShort()
        reader.readByte()
        val pid = reader.readFixedString(6)
        val version = reader.readByte().toInt()
        LogHelper.logDebug("AddBleVM", "parseDeviceInfo total_length：$totalLen, deviceId:$deviceId, deviceTypeTmp:$version, configid:$pid")
        var password = ""
        var hvInt = 0
        // A 32-char encrypted password follows only when totalLen is at least 64, and the 4-byte
        // capability int only when it is at least 68.
        if (totalLen >= 64) {
            val epwd = reader.readFixedString(32)
            password = CodecUtil.decrypt(epwd)

            if (totalLen >= 68) {
                hvInt = reader.readInt()
                LogHelper.logDebug("AddBleVM", "-新添加 能力级：$hvInt")
            }
        }

        val fullVersion = DeviceTypes.appendHexSuffix(DeviceTypes.normalizeVersion(version.toString()), hvInt)
        // The pid goes in as strExtra, so it must equal randomCode to be accepted.
        onDeviceInfoGet(deviceId!!, fullVersion!!, password, port, pid!!)
    }

    /**
     * Attempts run with count 0, 1 and 2; the call with count 3 fails, so at most three requests
     * go out, each retry 5 s after a null response.
     */
    private fun tryAddDevice(deviceId: String, deviceType: String, devicePwd: String, count: Int = 0) {
        if (count >= 3) {
            LogHelper.logError("AddBleVM", "sendFailEvent requestAddDevice max count")
            emitFailure()
            return
        }
        LogHelper.logDebug("AddBleVM", "${count}尝试绑定设备:$deviceId, $deviceType")
        this.deviceId = deviceId
        val task = HttpRequestAsyncTask(AppConst.instance)
        // Kept so onCleared can detach the listener from a request still in flight.
        addDeviceTask = task
        task.execute(
            RequestMaker.getInstance().getAddSingleDevice(
                AppConst.instance,
                "try_add_device",
                sharedPrefHelper.type2,
                deviceId,
                deviceName,
                devicePwd,
                deviceType,
                sharedPrefHelper.userId,
                sharedPrefHelper.password
            )
        )
        task.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<AddDeviceResponse> { response, info ->
            onAddDeviceResponse(deviceType, deviceId, devicePwd, count, response, info)
        })
    }

    private fun onAddDeviceResponse(
        deviceType: String,
        deviceUid: String,
        devicePwd: String,
        count: Int,
        response: AddDeviceResponse?,
        info: String?
    ) {
        // Only a null response is retried; a non-null response with any errcode other than 0 or
        // 200 fails at once.
        if (response != null) {
            if (response.errcode == 0 || response.errcode == 200) {
                val addDeviceBean = response.addDeviceBean
                val successBean = AddedSuccessBean().apply {
                    mAddDeviceBean = addDeviceBean
                    this.deviceName = this@AddBleViewModel.deviceName
                    this.deviceType = deviceType
                    this.deviceUid = deviceUid
                    this.devicePwd = devicePwd
                }
                // Saved with alreadyBoundByOther so retryLastEvent can post the same Success
                // again.
                addedSuccessBean = successBean
                // Both branches report success with addState 11; any errinfo other than "ok" sets
                // alreadyBoundByOther.
                if (response.errinfo.equals("ok", ignoreCase = true)) {
                    LogHelper.logDebug("AddBleVM", "给用户添加设备成功")
                    addState = 11
                    alreadyBoundByOther = false
                    postEvent(AddState.Success(successBean, alreadyBoundByOther))
                } else {
                    LogHelper.logDebug("AddBleVM", "给用户添加设备成功，但是已经被别人绑定了")
                    addState = 11
                    alreadyBoundByOther = true
                    postEvent(AddState.Success(successBean, alreadyBoundByOther))
                }
            } else {
                LogHelper.logError("AddBleVM", "try_add_device error: $response, $info")
                LogHelper.logError("AddBleVM", "sendFailEvent interface err")
                emitFailure()
            }
        } else {
            LogHelper.logError("AddBleVM", "try_add_device result null: ")
            viewModelScope.launch {
                delay(5000)
                tryAddDevice(deviceUid, deviceType, devicePwd, count + 1)
            }
        }
    }

    private fun postEvent(event: AddState) {
        launchOnMain { eventChannel.emit(event) }
    }

    /**
     * Stops only the polling job; the LAN thread and the BLE link keep running until onCleared.
     */
    private fun emitFailure() {
        addState = 12
        timeoutJob?.cancel()
        postEvent(AddState.Fail(deviceId))
    }

    /**
     * Frame: a length short equal to the payload bytes plus 4, then 0xFF and 0x00, then the UTF-8
     * string; a 40-byte string gives a length of 44.
     */
    private fun sendWifiInfo() {
        val pw = PacketWriter(200)
        val wifiStr = buildQrString()
        LogHelper.logDebug("AddBleVM", "sendWifiInfo")
        val bytes = wifiStr.toByteArray()
        pw.writeShort((bytes.size + 4).toShort())
        pw.writeByte(0xFF.toByte())
        pw.writeByte(0x00.toByte())
        pw.writeBytes(bytes)
        BleHelper.writeData(pw.data)
    }

    /**
     * After 200 s, any state other than 11 counts as failure, so an earlier failure (12) is
     * reported once more.
     */
    private fun startTimeout() {
        if (overallTimerStarted) return
        overallTimerStarted = true
        launchOnMain {
            delay(200000)
            if (addState != 11) {
                LogHelper.logError("AddBleVM", "sendFailEvent timeout")
                emitFailure()
            }
        }
    }

    /**
     * Re-posts the outcome for 11 or 12 only; during earlier states it does nothing.
     */
    fun retryLastEvent() {
        when (addState) {
            11 -> {
                addedSuccessBean?.let {
                    postEvent(AddState.Success(it, alreadyBoundByOther))
                }
            }

            12 -> {
                emitFailure()
            }
        }
    }

    /**
     * Stops scanning and connects with no listener, so no data is handled and addState is not
     * changed by this path.
     */
    fun connectBleDevice(name: String) {
        BleHelper.unregisterScanRequest(bleManager)
        BleHelper.connectDevice(name, null)
    }

    fun startBleConnect() {
        if (deviceBleName.isNotEmpty()) {
            // update may run its lambda more than once under contention; the overallTimerStarted
            // guard makes a repeated startTimeout call harmless.
            stateFlow.update {
                startTimeout()
                it.copy(connecting = true)
            }
            startGattConnect(deviceBleName)
        } else {
            BleHelper.registerScanRequest(bleManager)
        }
    }

    /**
     * Detaching the HTTP listener and stopping the LAN thread keep late results from reaching this
     * cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()

        BleHelper.unregisterScanRequest(bleManager)
        // GATT is only disconnected in direct-connect mode; a connection made through
        // connectBleDevice is left as is.
        if (deviceBleName.isNotEmpty()) {
            BleHelper.disconnectGatt()
        }

        addDeviceTask?.setOnCompleteListener(null)
        bleServerThread?.stopReceiving()
    }

    companion object
}
