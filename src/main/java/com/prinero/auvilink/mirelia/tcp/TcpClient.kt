/*
 * Keeps one non-blocking SocketChannel to the given host and port: connect opens it, send writes
 * to it, and receiveFlow starts a polling reader coroutine that pushes each read or error into a
 * shared channel. Each receiveFlow collection emits only the first result that arrives: a message,
 * a timeout failure or a read error. connect must succeed before send or receiveFlow, which
 * otherwise only log an error. stop cancels the reader, replaces the channel and closes the
 * socket.
 */
package com.prinero.auvilink.mirelia.tcp

import android.util.Log
import com.prinero.util.LogHelper
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.SocketChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * tcp客户端
 * @param ipAddress
 * @param port
 */
class TcpClient(private val ipAddress: String, private val port: Int) {
    companion object {
        private const val TAG = "TcpClient"
    }

    /**
     * Null until connect succeeds; closeChannel sets it back to null.
     */
    private var socketChannel: SocketChannel? = null

    private var readJob: Job? = null
    /**
     * The default Channel() has no buffer, so each send in the reader suspends until receiveFlow
     * takes the value; stop replaces it, hence var.
     */
    private var receiveChannel = Channel<Result<ByteArray>>()
    /**
     * One buffer is reused by every read pass and cleared before each read.
     */
    private val lazyBuffer by lazy {
        ByteBuffer.allocate(128).apply {
            order(ByteOrder.LITTLE_ENDIAN) // 设置字节序
        }
    }

    /**
     * 关闭[socketChannel]
     */
    private fun closeChannel() {
        // Close errors are printed, not thrown, so stop and a failed connect carry on.
        try {
            socketChannel?.close()
            socketChannel = null
            Log.e(TAG, "socket连接已关闭")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 读取去消息
     */
    private fun SocketChannel.readData(timeout: Long) {
        // Cancelling the earlier reader first leaves only the newest loop sending into
        // receiveChannel.
        readJob?.cancel()
        // This scope is not tied to the caller, so the loop runs until stop, a later readData, or
        // its own error return.
        readJob = CoroutineScope(Dispatchers.IO).launch {
            // 超时未收到消息时发送失败结果
            val job = if (timeout > 0) launch {
                // Any positive timeout arms a single timer of that length, which a received
                // message cancels.
                delay(timeout)
                receiveChannel.send(Result.failure(Throwable("receive timeout")))
            } else null
            // The socket is non-blocking, so a read with nothing pending returns 0 and the loop
            // polls once a second; with timeout 10000 and no data, about ten empty polls pass
            // before the timer's failure is sent.
            while (isActive) {
                Log.d(TAG, "receiveMsg run: ")
                val buffer = lazyBuffer
                buffer.clear()
                kotlin.runCatching {
                    val bytesRead = this@readData.read(buffer)
                    if (bytesRead > 0) {
                        Log.d(TAG, "接收到的消息: ${java.util.Arrays.toString(buffer.array())}")
                        if (buffer.hasArray()) {
                            val byteArray = buffer.array()
                            val copyOf = java.util.Arrays.copyOf(byteArray, byteArray.size)
                            receiveChannel.send(Result.success(copyOf))
                            job?.cancel()
                        }
                    }
                }.onFailure {
                    // A stop or a new read cancels this loop; that is no read error to report.
                    if (!isActive) return@launch
                    job?.cancel()
                    receiveChannel.send(Result.failure(it))
                    return@launch
                }
                delay(1000)
            }
        }
    }

    /**
     * Every collection starts a fresh reader and emits one value, defaulting to a 10000 ms
     * timeout.
     */
    fun receiveFlow(timeout: Long = 10000): Flow<Result<ByteArray>> = flow {
        socketChannel?.let {
            it.readData(timeout)
            emit(receiveChannel.receive())
        } ?: LogHelper.logError(TAG, "socketChannel is null")
    }

    fun send(byteBuffer: ByteBuffer) {
        socketChannel?.let { writeBuffer(it, byteBuffer) } ?: LogHelper.logError(TAG, "socketChannel is null")
    }

    /**
     * 发送数据
     */
    private fun writeBuffer(socketChannel: SocketChannel, buffer: ByteBuffer) {
        kotlin.runCatching {
            // Expects the caller's buffer in write mode: after putting 6 bytes, flip sets limit 6
            // and position 0, and the loop repeats because a non-blocking write may take fewer
            // bytes.
            buffer.flip()
            while (buffer.hasRemaining()) {
                val writeSize = socketChannel.write(buffer)
                Log.d(TAG, "发送消息 $writeSize")
            }
        }
        Log.d(TAG, "发送消息 :${java.util.Arrays.toString(buffer.array())}")
    }

    /**
     * 连接
     */
    suspend fun connect() = runBlocking {
        LogHelper.logDebug(TAG, "start: $ipAddress:$port")
        try {
            socketChannel = SocketChannel.open()
            socketChannel?.run {
                configureBlocking(false)
                // 请求连接
                connect(InetSocketAddress(ipAddress, port))
                // 检查连接是否完成
                while (!finishConnect()) {
                    Log.d(TAG, "等待连接完成...")
                    // 等待一段时间后再重试
                    delay(100)
                }
                Log.d(TAG, "已连接到服务器")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogHelper.logError(TAG, "socket连接失败：$exception")
            closeChannel()
        }
    }

    fun stop() {
        Log.d(TAG, "stop: ")
        readJob?.cancel()
        // Closing makes a pending receive throw, and the new channel lets later receiveFlow calls
        // work.
        receiveChannel.close()
        receiveChannel = Channel()
        closeChannel()
    }
}
