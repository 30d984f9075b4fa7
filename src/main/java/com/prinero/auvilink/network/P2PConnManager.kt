/*
 * Wraps a P2PConnection for one device, mapping its numeric callback codes to P2PConnState values
 * and passing data, status and progress callbacks straight to the SearchListener. Each state
 * change goes through notifyState. It reports the state to the EventListener, broadcasts it on
 * EventBus when the debug flag is on, and keeps an offline countdown running while the state is
 * not final. A countdown that ends before a final state forces TIMEOUT and may ask the client to
 * reconnect. connState and timerJob are shared by the client callbacks, the countdown coroutine
 * and the public methods.
 */
package com.prinero.auvilink.network

import android.os.Bundle
import app.config.TaskExecutor
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.util.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * P2P 通道管理类
 * 提供 P2P 连接与登录
 * @param connStateListener 连接状态监听器
 * @param loginListener 登录监听器，接收设备数据回调
 */
class P2PConnManager(
    private val userId:String,
    private val deviceId: String,
    private val devicePwd:String,
    private val deviceType:String,
    private val serverIp:String,
    private val serverPort:Int,
    private val connStateListener: EventListener,
    private val loginListener: SearchListener
): NetworkSession {
    companion object

    private val client: P2PConnection                        // P2P 通道客户端

    // 连接状态
    @Volatile private var connState: P2PConnState = P2PConnState.CONNECTING
    // 离线倒计时协程 Job
    @Volatile private var timerJob: Job? = null

    init{
        // notifyState runs before client is assigned, so the listener first sees CONNECTING; the
        // countdown it starts reads client only after its delay.
        notifyState()
        client = P2PConnection(userId,deviceId,devicePwd, deviceType, serverIp, serverPort, ConnectType.NORMAL, object : DeviceEventListener {

            /**
             * 状态回调
             */
            override fun onDeviceClose(kind: Int, code: Int) {
                // Only kind 1 is mapped: code 0 gives ONLINE, 1 gives LOGIN_SUCCESS and 2 gives
                // LOGIN_ERROR_PWD, while any other pair falls back to CONNECTING. The two login
                // results stop the countdown because they are final.
                val nowType = if(kind == 1 && code == 0){
                    P2PConnState.ONLINE
                } else if(kind == 1 && code == 1){
                    cancelTimer()
                    P2PConnState.LOGIN_SUCCESS
                } else if(kind == 1 && code == 2){
                    cancelTimer()
                    P2PConnState.LOGIN_ERROR_PWD
                } else{
                    P2PConnState.CONNECTING
                } 

                // 检查状态改变之前的状态 若已是超时  
                if(getSessionInfo() == P2PConnState.TIMEOUT && !nowType.isStateFinish()){
                    return
                }
                
                // 设置 P2P 连接状态并通知监听器
                connState = nowType
                notifyState()
            }
            override fun onDeviceData(kind: Int, code: Int, bufferIn: PacketReader, size: Int) {
                loginListener.onSearchResult(kind, code, bufferIn, size)
            }
            override fun onDeviceStatus(data: P2PLoginData) {
                loginListener.onDataReceived(data)
            }
            override fun onDeviceOpen(kind: Int, code: Int) {
                loginListener.onProgress(kind, code)
            }
        })
    }

    // 连接状态通知事件
    private fun notifyState(){
        connStateListener.onEvent(getSessionInfo())
        if (!getSessionInfo().isStateFinish()) {
            startOfflineTimer()
        }
        // 调试开关开启时广播连接状态
        if(DebugSettings.deviceStateFlow.value){
            val event = TestEvent("action_update_p2p_connect_state")
            event.strArg = deviceId
            val bundle = Bundle()
            bundle.putSerializable("p2p_state",getSessionInfo())
            event._bundle = bundle
            EventBus.getDefault().post(event)
        }
    }

    // 取消离线倒计时
    private fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    // 设备离线倒计时
    private fun startOfflineTimer() {
        // A countdown already running is kept, so repeated transient reports do not restart the
        // delay.
        if (timerJob != null) return
        if(getSessionInfo() == P2PConnState.TIMEOUT){
            return
        }
        // 离线倒计时加入随机抖动
        val offLineDelay = 25 * 1000
        // Math.random() is below 1, so the jitter lies in 0 to 3999 ms and the total wait is
        // between 25000 and about 29000 ms.
        val random:Long = (Math.random() * 10000 * 0.4).toLong()
        LogHelper.logInfo(
            "P2PConnManager", "设备: " + deviceId + " 发送了一个"+offLineDelay+" 秒的离线倒计时"+" 随机抖动: "+random
        )
        timerJob = TaskExecutor.scope().launch {
            delay(random + offLineDelay.toLong())
            // Rechecked after the delay, since a login result may have arrived meanwhile; TIMEOUT
            // is final, so the notifyState call below starts no new countdown.
            if(!getSessionInfo().isStateFinish()){
                LogHelper.logInfo(
                    "P2PConnManager", ("设备: " + deviceId
                            + "已收到15秒倒计时 设备还没在线 已强制离线:")
                )
                connState = P2PConnState.TIMEOUT
                notifyState()
                // 按客户端状态决定是否重连
                val status = client.status
                if(status.first == 1 && status.second == 0){
                    client.reconnect()
                }
            }
        }
        // Clearing the reference on completion or cancel, if it still points to this countdown,
        // lets startOfflineTimer launch a new countdown later.
        val job = timerJob
        job?.invokeOnCompletion {
            if (timerJob === job) timerJob = null
        }
    }

    /**
     * 获取当前P2P客户端所处阶段
     */
    override fun getState(): Int {
        return client.stage
    }

    /**
     * 获取当前P2P连接的连接类型
     * @return connect type
     */
    override fun getNetworkStatus(): ConnectType {
        return client.p2pClientType
    }

    override fun pause() {
        client.reconnect()
    }

    override fun resume() {
        connState = P2PConnState.CONNECTING
        notifyState()
        // notifyState may just have started a countdown, so it is replaced here to give a full new
        // delay from this point.
        cancelTimer() // 恢复时重置离线计时器
        startOfflineTimer()
    }

    override fun getTimestamp(): Long {
        return client.clientHandle
    }

    override fun isConnected(): Boolean {
        return client.pollFrame()
    }

    override fun getSessionInfo(): P2PConnState {
        return connState
    }

    override fun start(){
        // The countdown starts before connect so it also bounds the connect attempt itself.
        startOfflineTimer()
        client.connect()
    }

    override fun stop(){
        cancelTimer()
        client.disconnect()
    }
}
