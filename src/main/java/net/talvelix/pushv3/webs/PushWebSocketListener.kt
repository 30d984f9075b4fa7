/*
 * Keeps one authenticated WebSocket open to a push host and hands parsed text frames to a
 * LongMsgListener, chosen by the message's host field. Connecting starts in the constructor, and
 * OkHttp then drives every callback. An abnormal close or a failure schedules a reconnect on an IO
 * coroutine, with a wait that grows by one second per attempt and is capped at 300. The socket,
 * retryCount, closing and reconnectJob fields are shared between OkHttp callback threads and that
 * coroutine. Calling disconnect sets closing, which stops failures from scheduling further
 * reconnects.
 */
package net.talvelix.pushv3.webs

import com.prinero.util.LogHelper
import net.AuthInterceptor
import net.talvelix.pushv3.bean.LongMsg
import net.talvelix.pushv3.bean.gsonInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.TimeUnit


class PushWebSocketListener(
    val pushIp: String,
    val userId: String,
    private val userToken: String,
    private val timestamp: Long,
    private val listener: LongMsgListener,
) :
    WebSocketListener() {

    private val TAG = "webs $pushIp"
    private val url: String = "ws://{base_url}:25566/long/v1/open".replace("{base_url}", pushIp)
    private val request: Request
    private val client: OkHttpClient
    /**
     * Incremented once per scheduled reconnect and reset to 0 by onOpen; the waiting loop also
     * reads it.
     */
    private var retryCount: Int = 0
    private var socket: WebSocket

    /**
     * Set only by disconnect; nothing shown clears it, so once it is set, failures schedule no new
     * reconnects.
     */
    private var closing: Boolean = false
    /**
     * Holds the single pending reconnect, so scheduleReconnect can cancel the previous one before
     * starting another.
     */
    private var reconnectJob: Job? = null

    init {
        request = Request.Builder().url(url).build()
        // With pings every 10 seconds, OkHttp fails a silent connection through onFailure; the
        // upgrade request passes through AuthInterceptor.
        client = OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .pingInterval(10, TimeUnit.SECONDS)
            .addInterceptor(
                AuthInterceptor(
                    userId,
                    userToken,
                    timestamp
                )
            )
            .build()
        // Connects asynchronously, so callbacks can run as soon as init finishes; the request and
        // client must be assigned first.
        socket = client.newWebSocket(request, this)
    }

    fun disconnect() {
        LogHelper.logInfo(TAG, "onClosing 客户端主动关闭")
        closing = true
        // Cancelling drops the connection without a close handshake; the pending job is also
        // cancelled so its wait cannot open a new socket.
        socket.cancel()
        reconnectJob?.cancel()
    }

    private fun scheduleReconnect() {
        reconnectJob?.cancel()
        val scope = CoroutineScope(Dispatchers.IO)
        reconnectJob = scope.launch {
            retryCount++
            var waitSeconds = retryCount.toLong()
            if (waitSeconds > 300) {
                waitSeconds = 300
            }
            LogHelper.logInfo(TAG, "预计 ${waitSeconds}秒后 重新连接 ${userId} ${pushIp}")
            // Wait one second per retry, stopping early once the connection has been re-opened
            for (i in 1..waitSeconds) {
                if (retryCount == 0) {
                    LogHelper.logInfo(TAG, "网络恢复 ${userId} ${pushIp}")
                    break
                }
                delay(1000)
            }
            LogHelper.logDebug(TAG, "reconnect: ")
            // Reached both after the full wait and after an early break; the old socket is
            // cancelled so only the new one stays referenced.
            socket.cancel()
            socket = client.newWebSocket(request, this@PushWebSocketListener)
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        LogHelper.logInfo(TAG, "onClosed 连接已经关闭 $code $reason")

        // Only close code 1006 reconnects from here; any other code leaves the connection closed.
        if (code == 1006) {
            scheduleReconnect()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        LogHelper.logInfo(TAG, "onClosing 收到服务器的关闭帧 $code $reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        if (closing) {
            LogHelper.logInfo(TAG, "onFailure 连接失败 但是已经标记关闭了 ${response?.code} ${response?.message} $webSocket")
        }
        LogHelper.logInfo(TAG, "onFailure 连接失败:${response?.code}, ${response?.message}, $t")

        // 被服务端强制登出
        if (response?.code == 1006) {
            LogHelper.logInfo(TAG, "onFailure 服务端主动关闭")
            listener.onOtherLoginMsg(pushIp, 0, "")
            // Because disconnect sets closing first, the check below schedules no reconnect for
            // this case.
            disconnect()
        }


        if (!closing) {
            scheduleReconnect()
        }

        // A null exception message makes this test null rather than false, so the body is not
        // read.
        if (t.message?.contains("after") == false) {
            val body = response?.body
            // string() consumes the response body, so it can be read only once.
            val bodyText = body?.string()
            bodyText?.let {
                LogHelper.logInfo(TAG, "onFailure 响应 $it")
                // 本地token已过期
                if (it.contains("token已过期")) {
                    listener.onOtherLoginMsg(pushIp, 0, "")
                    // Coming after scheduleReconnect, this disconnect cancels the job that was
                    // just started through reconnectJob.
                    disconnect()
                }
            }
        }


    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        val msg = gsonInstance.fromJson<LongMsg>(text, LongMsg::class.java)
        // Gson returns null for empty text; such a frame is logged and dropped.
        if (msg == null) {
            LogHelper.logInfo(TAG, "onMessage 解析失败 $text")
            return
        }
        if (msg.host == "otherLogin") {
            LogHelper.logInfo(TAG, "onMessage 异地登录了 $text")
            // Disconnecting here stops this connection and any pending reconnect after another
            // login.
            listener.onOtherLoginMsg(pushIp, 0, "")
            disconnect()
            return
        } else if (msg.host == "event") {
            LogHelper.logInfo(TAG, "onMessage 设备事件消息 $text")
            listener.onEventMsg(pushIp, msg)
            return
        } else if (msg.host == "share") {
            LogHelper.logInfo(TAG, "onMessage 用户分享类消息 $text")
            listener.onShareMsg(pushIp, msg)
            return
        } else {
            LogHelper.logInfo(TAG, "onMessage 收到 其他 消息 $text")
            return
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        LogHelper.logInfo(TAG, "onOpen 连接成功 ${response.message}")
        // Resetting lets the next failure start again at a one-second wait, and a running wait
        // loop sees 0 and stops early.
        retryCount = 0
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        // Binary frames are only logged and are never passed to the listener.
        LogHelper.logInfo(TAG, "onMessage 收到bytes消息 $bytes")
    }

}
