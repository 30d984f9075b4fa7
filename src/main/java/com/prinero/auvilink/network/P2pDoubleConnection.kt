/*
 * Runs two P2PConnection channels to the same device and server, one PUNCH and one RELAY, and
 * presents them as a single NetworkSession. Each channel's onDeviceClose callback goes to
 * handleConnectionEvent, which maps the raw state pair to a P2PConnState and stores it for that
 * channel. mergeState folds the two states into one session state, and when a channel logs in it
 * makes that channel activeConnection and tells clientChangeListener. notifyState reports the
 * merged state to p2pStateListener and arms a countdown that forces both channels to TIMEOUT if
 * neither channel reaches a finished state in time.
 */
package com.prinero.auvilink.network

import android.os.Bundle
import android.util.Log
import app.config.TaskExecutor
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.common.tagOf
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.util.LogHelper
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class P2pDoubleConnection(
    userId: String,
    deviceId: String,
    devicePwd: String,
    deviceType: String,
    serverIp: String,
    serverPort: Int,
    p2PConnStateListener: EventListener,
    loginListener: SearchListener,
    clientChangeListener: StateListener
) : NetworkSession {
    private val p2pStateListener: EventListener
    private val loginListener: SearchListener
    private val clientChangeListener: StateListener
    /**
     * Both channels are built in init with the same credentials and server address; they differ
     * only in the ConnectType passed and in which state field their close callback updates.
     */
    private val punchConnection: P2PConnection
    private val relayConnection: P2PConnection

    /**
     * Per-channel states are written by handleConnectionEvent, resume and the timeout coroutine,
     * and read from other coroutines. Both start as CONNECTING.
     */
    @Volatile
    private var punchState = P2PConnState.CONNECTING

    @Volatile
    private var relayState = P2PConnState.CONNECTING

    /**
     * 打洞超时倒计时
     */
    @Volatile
    private var timerJob: Job? = null
    private val userId: String
    private val deviceId: String
    private val devicePwd: String
    private val deviceType: String
    private val serverIp: String
    private val serverPort: Int
    /**
     * The channel whose type and client handle getNetworkStatus and getTimestamp report. It starts
     * as punchConnection and is swapped only inside mergeState under synchronized(this).
     */
    @Volatile
    private var activeConnection: P2PConnection

    // 仅 relay 已登录时为 2, 否则为 1
    override fun getState(): Int =
        if (relayState == P2PConnState.LOGIN_SUCCESS && punchState != P2PConnState.LOGIN_SUCCESS
        ) {
            // Example: relay LOGIN_SUCCESS with punch ONLINE gives 2, while both logged in gives
            // 1.
            2
        } else 1
    /**
     * Follows whichever channel mergeState last made active, so the result can change after any
     * getSessionInfo call.
     */
    override fun getNetworkStatus(): ConnectType = activeConnection.p2pClientType

    override fun getTimestamp(): Long = activeConnection.clientHandle

    override fun pause() {
        // Asks each channel to reconnect without touching the states or the timer, so listeners
        // hear of it only through later close callbacks.
        punchConnection.reconnect()
        relayConnection.reconnect()
    }

    override fun resume() {
        // Resets both channels to CONNECTING and reports it, then drops any pending countdown and
        // arms a fresh one. Both timer steps run in coroutines on TaskExecutor's scope.
        punchState = P2PConnState.CONNECTING
        relayState = P2PConnState.CONNECTING
        notifyState()
        cancelTimer()
        startTimer()
    }

    override fun isConnected(): Boolean {
        // Both pollFrame calls always run because each result is stored before the or. The result
        // is true when either one returns true.
        val punchConnected = punchConnection.pollFrame()
        val relayConnected = relayConnection.pollFrame()
        return punchConnected || relayConnected
    }

    /**
     * Recomputed on every call, and it can switch activeConnection as a side effect.
     */
    override fun getSessionInfo(): P2PConnState = mergeState(punchState, relayState)

    override fun start() {
        // The timer is armed before either channel connects, so the countdown covers the whole
        // first attempt.
        startTimer()
        punchConnection.connect()
        relayConnection.connect()
    }

    override fun stop() {
        cancelTimer()
        punchConnection.disconnect()
        relayConnection.disconnect()
    }

    private fun cancelTimer() {
        // timerJob is read and written only inside coroutines on this scope, as it also is in
        // startTimer and in the completion handler.
        TaskExecutor.scope().launch{
            timerJob?.cancel()
            timerJob = null
        }
    }

    /**
     * Priority runs punch login, relay login, password error on either channel, online on either
     * channel, then TIMEOUT only when both channels timed out, otherwise CONNECTING. Example:
     * punch TIMEOUT with relay ONLINE gives ONLINE, and punch TIMEOUT with relay CONNECTING gives
     * CONNECTING.
     */
    private fun mergeState(punch: P2PConnState, relay: P2PConnState): P2PConnState {
        val p2pConnState: P2PConnState
        if (punch == P2PConnState.LOGIN_SUCCESS) {
            p2pConnState = P2PConnState.LOGIN_SUCCESS
            // The lock makes the check-and-swap of activeConnection and the single listener call
            // atomic against concurrent getSessionInfo callers. The arguments are the new type,
            // the previous type and a timestamp that getTimestamp now reads from the newly active
            // channel.
            synchronized(this) { if (activeConnection != punchConnection) {
                activeConnection = punchConnection
                clientChangeListener.onStateChanged(
                    ConnectType.PUNCH,
                    ConnectType.RELAY,
                    getTimestamp()
                )
            } }
        } else if (relay == P2PConnState.LOGIN_SUCCESS) {
            p2pConnState = P2PConnState.LOGIN_SUCCESS
            // Relay is chosen only while punch isn't logged in; if punch logs in later, the first
            // branch switches back.
            synchronized(this) { if (activeConnection != relayConnection) {
                activeConnection = relayConnection
                clientChangeListener.onStateChanged(
                    ConnectType.RELAY,
                    ConnectType.PUNCH,
                    getTimestamp()
                )
            } }
        } else if (punch == P2PConnState.LOGIN_ERROR_PWD || relay == P2PConnState.LOGIN_ERROR_PWD) {
            p2pConnState = P2PConnState.LOGIN_ERROR_PWD
        } else if (punch == P2PConnState.ONLINE || relay == P2PConnState.ONLINE) {
            p2pConnState = P2PConnState.ONLINE
        } else if (punch == P2PConnState.TIMEOUT && relay == P2PConnState.TIMEOUT) {
            p2pConnState = P2PConnState.TIMEOUT
        } else {
            p2pConnState = P2PConnState.CONNECTING
        }
        Log.d(
            tagOf(),
            deviceId + "  punch:" + punch + ", relay: " + relay + ", mergeState: " + p2pConnState
        )
        return p2pConnState
    }

    private fun notifyState() {
        p2pStateListener.onEvent(getSessionInfo())
        // Any unfinished merged state re-arms the countdown. startTimer ignores this when a job
        // already exists or the merged state is TIMEOUT.
        if (!getSessionInfo().isStateFinish()) {
            startTimer()
        }
        // Only when the debug flag is set, it posts the raw per-channel states over EventBus.
        if (DebugSettings.deviceStateFlow.value) {
            val event = TestEvent("action_update_p2p_connect_double_state")
            event.strArg = deviceId
            val bundle = Bundle()
            bundle.putSerializable("p2p_state_punch", punchState)
            bundle.putSerializable("p2p_state_relay", relayState)
            event.set_bundle(bundle)
            EventBus.getDefault().post(event)
        }
    }

    // state == 1 表示已连上服务器, subState: 0 未登录, 1 登录成功, 2 密码错误
    private fun handleConnectionEvent(t: ConnectType, state: Int, subState: Int) {
        val conState: P2PConnState
        // (1,0) maps to ONLINE, (1,1) to LOGIN_SUCCESS and (1,2) to LOGIN_ERROR_PWD. Any other
        // pair, such as (0,1) or (1,3), becomes CONNECTING.
        if (state == 1 && subState == 0) {
            conState = P2PConnState.ONLINE
        } else if (state == 1 && subState == 1) {
            // A login result on either channel stops the countdown, even while the other channel
            // is still connecting.
            cancelTimer()
            conState = P2PConnState.LOGIN_SUCCESS
        } else if (state == 1 && subState == 2) {
            cancelTimer()
            conState = P2PConnState.LOGIN_ERROR_PWD
        } else {
            conState = P2PConnState.CONNECTING
        }
        // Once the session is TIMEOUT, an update whose state isStateFinish rejects is dropped, so
        // TIMEOUT stays. Finished updates still pass and let mergeState leave TIMEOUT.
        if (getSessionInfo() == P2PConnState.TIMEOUT && !conState.isStateFinish()) {
            return  //没必要降级显示
        }
        // Any type other than PUNCH updates relayState.
        if (t == ConnectType.PUNCH) {
            punchState = conState
        } else {
            relayState = conState
        }
        notifyState()
    }

    /**
     * 开启打洞倒计时
     */
    private fun startTimer() {
      TaskExecutor.scope().launch{
          // Only one countdown exists at a time, so a call made while timerJob is set does
          // nothing.
          if (timerJob == null) {
              if (getSessionInfo() == P2PConnState.TIMEOUT) {
                  return@launch
              }
              // Math.random is in [0,1), so jitter is 0 to 3999 ms and the delay falls between
              // 25000 and 28999 ms.
              val jitter = (Math.random() * 10000 * 0.4).toLong()
              val job = TaskExecutor.scope().launch{
                  delay((25000L+jitter))
                  // The state is checked again after the delay because a channel may have logged
                  // in or hit a password error meanwhile.
                  if (getSessionInfo().isStateFinish()) {
                      return@launch
                  }
                  LogHelper.logInfo(
                      "P2PConnDouble", hashCode()
                          .toString() + " 设备: " + deviceId + "收到25000 ms倒计时,已强制离线 p2pConnState:" + getSessionInfo() +
                              ", punch:" + punchState + ", relay:" + relayState
                  )
                  // Forcing both states to TIMEOUT makes mergeState report TIMEOUT. It also makes
                  // handleConnectionEvent ignore later unfinished updates.
                  punchState = P2PConnState.TIMEOUT
                  relayState = P2PConnState.TIMEOUT
                  notifyState()
                  // Only a channel that reached the server but isn't logged in is reconnected.
                  reconnectIfNotLoggedIn(punchConnection)
                  reconnectIfNotLoggedIn(relayConnection)
              }
              timerJob = job
              LogHelper.logInfo(
                  "P2PConnDouble",
                  hashCode()
                      .toString() + " 设备: " + deviceId + " 发送了一个25000 ms的离线倒计时 随机抖动: " + jitter
              )
              // When this job ends, by finishing or by being cancelled, timerJob is cleared only
              // if it still refers to this job, so a newer job stored meanwhile is kept.
              job.invokeOnCompletion {
                  TaskExecutor.scope().launch{
                      if (timerJob === job) {
                          timerJob = null
                      }

                  }

              }
          }
      }

    }

    // 已连上服务器但未登录时重新连接
    private fun reconnectIfNotLoggedIn(connection: P2PConnection) {
        val status = connection.status
        // The pair follows the state/subState meaning used in handleConnectionEvent, where (1,0)
        // means connected to the server but not logged in.
        if (status.first == 1 && status.second == 0) {
            connection.reconnect()
        }
    }

    /**
     * 双端连接.
     * p2p 和 relay 两个 通道连接服务器
     */
    init {
        this.userId = userId
        this.deviceId = deviceId
        this.devicePwd = devicePwd
        this.deviceType = deviceType
        this.serverIp = serverIp
        this.serverPort = serverPort
        this.p2pStateListener = p2PConnStateListener
        this.loginListener = loginListener
        this.clientChangeListener = clientChangeListener
        // Reports the initial CONNECTING merge before either channel exists. This is possible
        // because mergeState reads activeConnection only on LOGIN_SUCCESS, which can't occur yet.
        notifyState()

        punchConnection =
            P2PConnection(
                userId,
                deviceId,
                devicePwd,
                deviceType,
                serverIp,
                serverPort,
                ConnectType.PUNCH,
                object : DeviceEventListener {
                    override fun onDeviceData(
                        channel: Int,
                        type: Int,
                        bufferIn: PacketReader,
                        length: Int
                    ) {
                        // Data, status and open callbacks from both channels go to loginListener
                        // unchanged, with nothing to show which channel sent them.
                        loginListener.onSearchResult(channel, type, bufferIn, length)
                    }

                    override fun onDeviceStatus(data: P2PLoginData) {
                        loginListener.onDataReceived(data)
                    }

                    override fun onDeviceOpen(channel: Int, type: Int) {
                        loginListener.onProgress(channel, type)
                    }

                    // Only close callbacks drive the session state, tagged with this channel's
                    // type.
                    override fun onDeviceClose(state: Int, subState: Int) {
                        handleConnectionEvent(
                            ConnectType.PUNCH,
                            state,
                            subState,
                        )
                    }
                }
            )

        relayConnection =
            P2PConnection(
                userId,
                deviceId,
                devicePwd,
                deviceType,
                serverIp,
                serverPort,
                ConnectType.RELAY,
                object : DeviceEventListener {
                    override fun onDeviceData(
                        channel: Int,
                        type: Int,
                        bufferIn: PacketReader,
                        length: Int
                    ) {
                        loginListener.onSearchResult(channel, type, bufferIn, length)
                    }

                    override fun onDeviceStatus(data: P2PLoginData) {
                        loginListener.onDataReceived(data)
                    }

                    override fun onDeviceOpen(channel: Int, type: Int) {
                        loginListener.onProgress(channel, type)
                    }

                    override fun onDeviceClose(state: Int, subState: Int) {
                        handleConnectionEvent(
                            ConnectType.RELAY,
                            state,
                            subState,
                        )
                    }
                }
            )

        // Punch is the active channel until mergeState picks another one.
        activeConnection = punchConnection
    }

    companion object {
        const val MAX_CHANNELS: Int = 8
    }
}
