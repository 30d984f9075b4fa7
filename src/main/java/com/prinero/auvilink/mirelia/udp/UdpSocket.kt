/*
 * Wraps a DatagramSocket connected to one address and port. Sends run as fire-and-forget
 * coroutines on an IO scope. startReceiving() runs a loop that republishes each datagram as a
 * trimmed ByteArray on a SharedFlow. The constructor resolves and connects at once, so a bad host
 * throws at creation. stop() ends the loop, closes the socket and cancels the scope.
 */
package com.prinero.auvilink.mirelia.udp

import android.util.Log
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class UdpSocket(private val address: String, private val port: Int) {
    private val socket = DatagramSocket()
    /**
     * Has no replay or buffer, so packets emitted with no subscriber are dropped, and with
     * subscribers the loop waits until each one takes the packet.
     */
    private val events = MutableSharedFlow<ByteArray>()
    /**
     * SupervisorJob keeps one failed send or receive coroutine from cancelling the rest.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val tag = "UdpSocket_$address"

    @Volatile
    private var running = false

    fun getIncoming(): SharedFlow<ByteArray> {
        return events.asSharedFlow()
    }

    init{
        socket.connect(InetAddress.getByName(address), port)
    }

    fun send(buffer: ByteBuffer) {
        // Sends from index 0 up to the buffer's current position, so the buffer must not be
        // flipped first; after putting 8 bytes, position is 8 and 8 bytes go out.
        sendBytes(buffer.array(), buffer.position())
    }

    fun sendBytes(data: ByteArray, len: Int) {
        scope.launch {
            try {
                val packet = DatagramPacket(data, len)

                socket.send(packet)
                Log.d(tag, "sendMsg : ${data.copyOf(len).joinToString()}")
                Log.e(
                    tag,
                    "往 ${packet.address.hostAddress}:${packet.port} " +
                            "发送了一次数据"
                )
            } catch (e: IOException) {
                Log.e(tag, "发送数据失败: $e")
            }
        }
    }

    fun startReceiving() {
        if (running) return
        scope.launch {
            try {
                running = true
                val buffer = ByteArray(1024)

                try {
                    while (running && !socket.isClosed) {
                        try {
                            val receivePacket = DatagramPacket(buffer, buffer.size)
                            Log.d(tag, "start receiveMsg: ")
                            socket.receive(receivePacket)

                            // 使用实际接收的数据长度，而不是缓冲区大小
                            if (receivePacket.length > 0 && receivePacket.data != null && receivePacket.data.isNotEmpty()) {
                                // The 1024-byte buffer is reused for every packet, so only the
                                // received length is copied; a 40-byte datagram yields a
                                // 40-element array.
                                val data = receivePacket.data.copyOf(receivePacket.length)
                                events.emit(data)
                                Log.d(tag, "receiveMsg end: ${data.joinToString()}")
                            }
                        } catch (e: SocketTimeoutException) {
                            // 超时异常，继续循环
                            continue
                        }
                    }
                } catch (e: SocketException) {
                    // stop() clears running before closing the socket, so the exception a blocked
                    // receive throws on close is not logged as an error.
                    if (running) {
                        Log.e(tag, "Socket连接异常: ${e.message}")
                    }
                } catch (e: IOException) {
                    if (running) {
                        Log.e(tag, "IO异常: ${e.message}")
                    }
                } catch (e: Exception) {
                    if (running) {
                        Log.e(tag, "未知异常: ${e.message}")
                    }
                }
                Log.d(tag, "服务器循环结束")
            } catch (e: Exception) {
                Log.e(tag, "启动服务器失败: ${e.message}")
            }
        }
    }

    fun stop() {
        running = false
        socket.close()
        scope.cancel()
    }
}
