/*
 * Manages one device's session through three native p2ptransdk handles: a reader, a client created
 * on that reader, and a search session for the device ID. connect creates the handles and logs in,
 * and the caller then calls pollFrame repeatedly to take one frame at a time from the reader.
 * Frames with a message number below 2000 are control messages, decoded in handleMessage; these
 * update connectState, connectSubState and stage, and are reported to the DeviceEventListener.
 * Other frames go to onDeviceData as payload. disconnect logs out, deletes the handles and zeroes
 * them, and the non-zero clientHandle is what lets the other calls proceed.
 */
package com.prinero.auvilink.network

import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p2ptran.sdk.p2ptransdk

class P2PConnection(
    private val userId: String,
    private val deviceId: String,
    private val devicePwd: String,
    private val deviceType: String,
    private val serverIp: String,
    private val serverPort: Int,
    val p2pClientType: ConnectType,
    private val p2PStateListener: DeviceEventListener
) {
    /**
     * While this is zero, pollFrame returns false without touching native code.
     */
    private var readerHandle = 0L
    private var searchSession = 0L
    /**
     * It is set by connect and zeroed by disconnect, so a second connect is ignored until a
     * disconnect.
     */
    var clientHandle = 0L
        private set

    /**
     * This is 0 while punching or relaying is in progress and 1 after message 4 reports success.
     * Every onDeviceClose call passes it together with connectSubState.
     */
    private var connectState = 0
    /**
     * This is 0 after message 1 or message 4 types 1 and 3, 1 after an accepted login reply, and 2
     * when the login reply's opState is 2.
     */
    private var connectSubState = 0

    private val logTag = "P2PConnect_$p2pClientType"

    /**
     * This becomes 1 after message 4 type 2 and 2 after type 4, and it is the value handed to
     * PlayDurationHelper.updateLoginCounts on login.
     */
    var stage: Int = 1
        private set

    private val timeoutMs: Int
    private val intervalMs: Int

    init {
        // The chosen pair is passed to both P2PCreateClient and P2PClientReconnect; for example,
        // PUNCH gives a 10000 timeout and a 0 interval.
        val (timeout, interval) = when (p2pClientType) {
            ConnectType.NORMAL -> Pair(3000, 10000)
            ConnectType.PUNCH -> Pair(10000, 0)
            ConnectType.RELAY -> Pair(0, 10000)
        }
        timeoutMs = timeout
        intervalMs = interval
    }

    // 当前连接状态 (connectState, connectSubState)
    val status: Pair<Int, Int>
        get() = Pair(connectState, connectSubState)

    fun connect() {
        if (clientHandle != 0L) return

        // The reader is created first because both the client and the search session are created
        // on it. The login comes last, once all three handles exist.
        readerHandle = p2ptransdk.P2PCreateReader()

        clientHandle = p2ptransdk.P2PCreateClient(readerHandle, 100, 100, timeoutMs, intervalMs)

        searchSession = p2ptransdk.P2PCreateSearchSession(readerHandle, deviceId)

        // The password is masked in the log; only the device ID and user ID appear.
        LogHelper.logInfo(logTag, "CameraItem Login:$deviceId\t密码: ******, userId:$userId")

        p2ptransdk.P2PClientLogin(
            clientHandle, 0, serverIp, serverPort, 0, deviceId, userId, devicePwd, 2
        )
    }

    fun disconnect() {
        if (clientHandle == 0L) return

        // The client logs out before anything is deleted. The search session and client are then
        // deleted before the reader they were built on.
        p2ptransdk.P2PClientLogout(clientHandle)

        p2ptransdk.P2PDeleteObject(searchSession)
        p2ptransdk.P2PDeleteObject(clientHandle)
        p2ptransdk.P2PDeleteObject(readerHandle)

        // Zeroing the handles makes pollFrame return false and allows connect to run again.
        clientHandle = 0L
        readerHandle = 0L
        searchSession = 0L
    }

    fun reconnect() {
        if (clientHandle == 0L) return
        LogHelper.logDebug(logTag,"reconnect: ")
        // This reuses the existing handles with this type's timeout and interval, and does nothing
        // while disconnected.
        p2ptransdk.P2PClientReconnect(clientHandle, timeoutMs, intervalMs)
    }

    /**
     * 轮询 Native Reader 获取数据
     */
    fun pollFrame(): Boolean {
        if (readerHandle == 0L) return false

        // A zero frame means nothing is queued, so false tells the caller to stop draining. True
        // means exactly one frame was consumed.
        val frameHandle = p2ptransdk.P2PReaderGetFrame(readerHandle)
        if (frameHandle == 0L) return false

        val pUserData = p2ptransdk.P2PFrameGetUserData(frameHandle)
        val dataLen = p2ptransdk.P2PFrameGetLength(frameHandle)
        val msg = p2ptransdk.P2PFrameGetMsg(frameHandle)

        // For messages of 2000 and above, the frame data is copied into a PacketReader of dataLen
        // bytes and passed to the listener along with the frame's user data.
        if (msg < 2000) {
            handleMessage(msg, dataLen, frameHandle)
        } else {
            val reader = PacketReader(dataLen)

            p2ptransdk.P2PFrameGetData(frameHandle, reader.data, dataLen)

            p2PStateListener.onDeviceData(msg, dataLen, reader, pUserData)
        }

        // The frame is freed after either branch has dispatched it, so nothing downstream may hold
        // on to frameHandle.
        p2ptransdk.P2PReaderFreeFrame(frameHandle)

        return true
    }

    /**
     * 处理控制消息 (msg < 2000)
     */
    private fun handleMessage(msg: Int, dataLen: Int, frameHandle: Long) {
        // Every control message allocates a reader, even message 1, which never fills it. Message
        // numbers not listed below are ignored.
        val reader = PacketReader(dataLen)

        when (msg) {
            1 -> {
                // This starts the device search on the session made in connect.
                p2ptransdk.P2PClientSearch(searchSession)
                connectSubState = 0
                // [关键日志] 正在搜索
                LogHelper.logInfo(logTag,"正在搜索---$deviceId--->---$connectState---0")
            }

            2 -> {
                p2ptransdk.P2PFrameGetData(frameHandle, reader.data, dataLen)
                // Parsing starts from the beginning of the copied data.
                reader.rewind()

                // The payload is a 64-long fixed string holding the address, followed by an int
                // port, and both are applied to the client.
                val ip = reader.readFixedString(64)
                val port = reader.readInt()

                p2ptransdk.P2PClientSetAddr(clientHandle, 0, ip, port)
                // [关键日志] 搜索成功
                LogHelper.logInfo(logTag,"搜索成功---$deviceId--->---$connectState---$connectSubState---$ip")
                p2PStateListener.onDeviceClose(connectState, connectSubState)
            }

            // This is the login reply: an int opState, then four shorts and 16 extra bytes when
            // the login is accepted.
            5 -> {
                p2ptransdk.P2PFrameGetData(frameHandle, reader.data, dataLen)

                reader.rewind()
                val opState = reader.readInt() // 2=密码错

                if (opState == 2) {
                    connectSubState = 2
                    // [关键日志] 密码错误
                    LogHelper.logInfo(logTag,"密码错误   === ${connectState} Login== 2 deviceId ${deviceId}")
                    p2PStateListener.onDeviceClose(connectState, connectSubState)
                } else {
                    connectSubState = 1
                    val encode = reader.readShort().toInt()
                    val videoRate = reader.readShort().toInt()
                    val audioRate = reader.readShort().toInt()
                    val fixVrate = reader.readShort().toInt()
                    val extraBytes = reader.readBytes(16)
                    val codeType = extraBytes[2]

                    val readSize: Int
                    val sendSize: Int

                    // Two more shorts are present only when the second short is 32 or more; for
                    // example, a value of 20 leaves both sizes at 0. After the sizes, one short
                    // and 6 bytes are skipped.
                    if (videoRate >= 32) {
                        readSize = reader.readShort().toInt()
                        sendSize = reader.readShort().toInt()
                        reader.readShort()
                        reader.readBytes(6)
                    } else {
                        readSize = 0
                        sendSize = 0
                    }
                    // The fields map by position: encode to capability, audioRate to liveBufSize
                    // and fixVrate to speakBufSize. videoRate is not stored.
                    val status = P2PLoginData(
                        encode,
                        audioRate,
                        fixVrate,
                        extraBytes,
                        readSize,
                        sendSize
                    )
                    // The listener receives the status before the state report.
                    p2PStateListener.onDeviceStatus(status)
                    // [关键日志] 登录成功
                    LogHelper.logInfo(logTag,"设备ID：${deviceId} 登录成功, len:${videoRate}, data:$status")
                    p2PStateListener.onDeviceClose(connectState, connectSubState)
                    // This runs on the IO dispatcher in a new scope, so the polling thread does
                    // not wait for it.
                    CoroutineScope(Dispatchers.IO).launch {
                        com.prinero.auvilink.mirelia.ui.play.PlayDurationHelper.updateLoginCounts(stage)
                    }
                }
            }

            4 -> {
                p2ptransdk.P2PFrameGetData(frameHandle, reader.data, dataLen)
                reader.rewind()
                val connType = reader.readInt()
                // Types 2 and 4 leave connectSubState as it was. Any other type changes nothing,
                // but the state is still reported.
                when (connType) {
                    1 -> {
                        this.connectState = 0
                        this.connectSubState = 0
                        // [关键日志] 正在穿透
                        LogHelper.logInfo(logTag,"正在穿透---$deviceId--->---${connectState}---${connectSubState}")
                    }
                    2 -> { this.connectState = 1; this.stage = 1
                        // [关键日志] 穿透成功
                        LogHelper.logInfo(logTag,"穿透成功---$deviceId--->---${connectState}---${connectSubState}")
                    }
                    3 -> { this.connectState = 0; this.connectSubState = 0
                        // [关键日志] 正在转发
                        LogHelper.logInfo(logTag,"正在转发---$deviceId--->---${connectState}---${connectSubState}")
                    }
                    4 -> { this.connectState = 1; this.stage = 2
                        // [关键日志] 转发成功
                        LogHelper.logInfo(logTag,"转发成功---$deviceId--->---${connectState}---${connectSubState}")
                    }
                }
                p2PStateListener.onDeviceClose(connectState, connectSubState)
            }

            6 -> {
                p2ptransdk.P2PFrameGetData(frameHandle, reader.data, dataLen)
                reader.rewind()
                val first = reader.readShort()
                val second = reader.readShort()
                // The two shorts are passed on unchanged as ints.
                p2PStateListener.onDeviceOpen(first.toInt(), second.toInt())
            }
        }
    }

}
