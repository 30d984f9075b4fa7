/*
 * Speaks a small little-endian request/response protocol to one device through a TcpClient. Each
 * request is a 128-byte buffer holding the "TLV0" magic, a length, a command id and the 32-bit
 * device id parsed from deviceIdHex. The send helpers transmit the request when the receive flow
 * starts, drop replies carrying another command id, and emit matching replies as Results.
 * Handshake and wakeup then turn a reply into true when the int after its command id is zero.
 */
package com.prinero.auvilink.mirelia.tcp

import android.util.Log
import com.prinero.util.LogHelper
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class JjTcpClient(val deviceIdHex:String, ipAddress: String,port:Int = 8800) {

    companion object

    val connection = TcpClient(ipAddress,port)

    private fun buildMessage(cmd: Int, deviceId: String): ByteBuffer {
        // "TLV0" + length + command id + device id
        val buffer = newMessageBuffer()
        // 8 is the size of the two 4-byte ints that follow, the command id and the device id.
        buffer.putInt(8)     // length
        buffer.putInt(cmd)   // command id
        // Throws NumberFormatException for non-hex ids and for ids above 32 bits, so
        // "FFFFFFFF" parses but "100000000" does not.
        val deviceIdInt = deviceId.toUInt(16).toInt()
        buffer.putInt(deviceIdInt)  // deviceID
        return buffer
    }

    /**
     * Unlike sendMessage, this stops the connection after the first matching reply or the first
     * failure. Replies with another command id are skipped without stopping.
     */
    private fun sendWithTimeout(cmd: Int, msgBuffer: ByteBuffer, timeout:Long = 10000):Flow<Result<ByteBuffer>> = flow{
        connection.receiveFlow(timeout).onStart {
            connection.send(msgBuffer)
        }.collect{
            if (it.isSuccess){
                parseResponse(cmd,it.getOrThrow())?.let {
                    emit(Result.success(it))
                    connection.stop()
                }
            } else {
                it.exceptionOrNull()?.let {
                    emit(Result.failure(it))
                    connection.stop()
                }
            }
        }
    }

    private fun sendMessage(cmd: Int, msgBuffer: ByteBuffer):Flow<Result<ByteBuffer>> = flow{
        connection.receiveFlow().onStart {
            connection.send(msgBuffer)
        }.collect{
            if (it.isSuccess){
                parseResponse(cmd,it.getOrThrow())?.let {
                    emit(Result.success(it))
                }
            } else {
                it.exceptionOrNull()?.let {
                    emit(Result.failure(it))
                }
            }
        }
    }

    fun newMessageBuffer():ByteBuffer{
        // "TLV0" magic header
        val buffer = ByteBuffer.allocate(128)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.put('T'.code.toByte())
        buffer.put('L'.code.toByte())
        buffer.put('V'.code.toByte())
        buffer.put('0'.code.toByte())
        return buffer
    }

    /**
     * The buffer is returned positioned at byte 12, just past the command id, so callers read the
     * status int next. The magic and length are skipped without being checked, and an array
     * shorter than 12 bytes throws BufferUnderflowException.
     */
    fun parseResponse(cmd: Int, byteArray: ByteArray): ByteBuffer?{
        val buffer = ByteBuffer.wrap(byteArray)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        (buffer as Buffer).rewind()
        buffer.get()
        buffer.get()
        buffer.get()
        buffer.get()
        buffer.getInt() // length
        val rspCmd = buffer.getInt()
        Log.d("JJTcp", "handRsp: ${rspCmd}==${cmd}")
        return if (rspCmd == cmd) {
            buffer
        } else {
            null // 非握手响应
        }
    }


    /**
     * Sends command 3 and keeps collecting until reply command 4 arrives. The connection is not
     * stopped afterwards.
     */
    fun handshake():Flow<Result<Boolean>> = flow {
        sendMessage(4,buildMessage(3, deviceIdHex)).collect{
            emit(it.map { it.getInt() ==0 })
        }
    }


    fun handshakeWithTimeout():Flow<Result<Boolean>> = flow {
        sendWithTimeout(4,buildMessage(3, deviceIdHex)).collect{
            emit(it.map { it.getInt() ==0 })
        }
    }



    suspend fun connect(){
        connection.connect()
    }

    fun disconnect(){
        connection.stop()
    }

    /**
     * Command 1 expects reply command 2, and a status int of 0 maps to true.
     */
    fun sendWakeup(timeout: Long = 10 * 1000L):Flow<Result<Boolean>> = flow {
        sendWithTimeout(2,buildMessage(1, deviceIdHex),timeout).collect{
            emit(it.map { it.getInt() ==0 })
        }
    }



    fun startWakeupTask() {
        // The task runs on a fresh IO scope that nothing here keeps, so this class cannot cancel
        // it.
        CoroutineScope(Dispatchers.IO).launch {
            connect()
            sendWakeup(2000).collect{
                // Every failed Result is logged with the timeout text, whatever its cause.
                var log = if (it.isSuccess){
                    if (it.getOrDefault(false)){
                        "发送唤醒成功"
                    } else {
                        "发送唤醒失败"
                    }
                } else {
                    "发送唤醒超时"
                }
                LogHelper.logDebug("JJTcp", "$deviceIdHex wakeupTask: $log")
            }
        }
    }


}
