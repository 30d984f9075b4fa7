/*
 * Runs one-shot device checks over TCP. Each call builds a new JjTcpClient for the host read from
 * the mirelia.camera.host system property, which has a built-in default. It calls connect() before
 * requesting the handshake or wakeup flow. It then collects that flow into a collector object,
 * which logs each Result and shows a short toast on the main thread.
 */
package com.prinero.auvilink.mirelia.tcp

import android.util.Log
import app.common.ToastUtil
import com.prinero.auvilink.mainapp.AppConst
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

object TcpManager {

    suspend fun checkLive() {
        val client = JjTcpClient("C7679", System.getProperty("mirelia.camera.host", "203.0.113.10"))
        client.connect()
        val flow = client.handshakeWithTimeout()
        flow.collect(CheckLiveCollector)
    }

    /**
     * A success carrying true or false picks the online or offline text. Any failure Result is
     * shown as a timeout, whatever its exception.
     */
    object CheckLiveCollector : FlowCollector<Result<Boolean>> {
        override suspend fun emit(value: Result<Boolean>) {
            Log.d("TcpManager", "checkLive: $value")
            withContext(Dispatchers.Main) {
                val msg = if (value.isSuccess) {
                    if (value.getOrThrow()) "设备在线" else "设备离线"
                } else {
                    "连接超时"
                }
                ToastUtil.showShort(AppConst.getInstance(), msg)
            }
        }

    }

    suspend fun wakeup(){
        val client = JjTcpClient("C7679", System.getProperty("mirelia.camera.host", "203.0.113.10"))
        client.connect()
        val flow = client.sendWakeup()
        flow.collect(WakeupCollector)
    }

    object WakeupCollector : FlowCollector<Result<Boolean>> {
        override suspend fun emit(value: Result<Boolean>) {
            Log.d("TcpManager", "wakeup: $value")
            // The toast is shown on Dispatchers.Main because collection may run on another
            // dispatcher.
            withContext(Dispatchers.Main) {
                val msg = if (value.isSuccess) {
                    if (value.getOrThrow()) "发送唤醒成功" else "发送唤醒失败"
                } else {
                    "连接超时"
                }
                ToastUtil.showShort(AppConst.getInstance(), msg)
            }
        }

    }
}
