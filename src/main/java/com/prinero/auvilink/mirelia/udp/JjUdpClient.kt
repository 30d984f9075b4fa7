/*
 * Checks over UDP whether devices are online. queryOnline starts the socket's receiver and then
 * launches one checkOnline per id. Each check sends a 600 request and waits for a 601 reply that
 * carries the same id. Each outcome is emitted as an id/result pair, and the flow closes and stops
 * the socket once every check finishes. A timeout becomes a failure result instead of an
 * exception.
 */
package com.prinero.auvilink.mirelia.udp

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onSubscription

class JjUdpClient(address: String, port: Int = 6000) {
    val connection = UdpSocket(address, port)

    private suspend fun checkOnline(id: Int, timeout: Long): Result<Boolean> {
        //600 请求，601 响应
        val cmdArgs = buildCommand(600,id)
        val result = sendAndAwait(601,id,cmdArgs, timeout)
        if (result.isSuccess){
            val ret = isOnline(result.getOrThrow())
            Log.d("JJUdp", "checkOnlineTask : $ret")
            return Result.success(ret)
        }
        // Reached only when result failed, so exceptionOrNull is non-null and its exception is
        // passed on unchanged.
        return Result.failure(result.exceptionOrNull()!!)
    }
    private fun isOnline(buff: ByteBuffer) : Boolean{
        // Relative read at byte 16, after parseResponse consumed 12 bytes and the id filter
        // consumed 4 more.
        return buff.int == 1
    }


    private suspend fun sendAndAwait(cmd: Short,
                                     id: Int,
                                     buffer: ByteBuffer,
                                     timeout: Long): Result<ByteBuffer> {
        val result = withTimeoutOrNull(timeout){
            // Sending in onSubscription means the reply stream is already being collected before the
            // request goes out.
            connection.getIncoming().onSubscription {
                connection.send(buffer)
            }.mapNotNull {
                parseResponse(cmd,it)
            }.filter {
                // The relative getInt consumes the id, leaving the position on the status int that
                // isOnline reads; replies for other concurrent ids are dropped.
                it.getInt() == id
            }.map {
                Result.success(it)
            }
                .first()
        }
        // withTimeoutOrNull yields null when no matching reply arrives in time.
        return result ?: Result.failure(Throwable("receive timeout"))
    }

    fun queryOnline(ids: List<String>, timeout:Long = 5000) = callbackFlow<Pair<String,Result<Boolean>>> {
        connection.startReceiving()
        delay(1000)
        val jobList = mutableListOf<Job>()
        ids.forEach {id->
            //16位ID取后5位，其他ID取后8位
            val iDInt = if(id.length == 16){id.takeLast(5).toInt(16)}else{id.takeLast(8).toUInt(16).toInt()}
            jobList.add(async {
                trySend(id to checkOnline(iDInt,timeout))
            })
            delay(10)
        }
        // close ends the flow for the collector only after every check has sent its pair;
        // awaitClose then stops the socket.
        jobList.joinAll()
        close()
        awaitClose { connection.stop() }
    }
    fun disconnect(){
        connection.stop()
    }


    fun createHeaderBuffer(): ByteBuffer {
        val bufferSize = 128
        // Create a ByteBuffer and set endianness to little endian
        val byteBuffer = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN)
        // Builds the 8-byte header (HEADER_SIZE): version 1, a zero short and a zero int;
        // buildCommand appends the command, a zero short and the id.
        byteBuffer.putShort(1)
        byteBuffer.putShort(0)
        byteBuffer.putInt(0)
        return byteBuffer
    }

    fun buildCommand(cmd: Short, id: Int): ByteBuffer {
        val byteBuffer = createHeaderBuffer()
        byteBuffer.putShort(cmd)
        byteBuffer.putShort(0)
        byteBuffer.putInt(id)
        return byteBuffer
    }

    fun parseResponse(cmd: Short, byteArray: ByteArray): ByteBuffer? {
        val byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
        byteBuffer.rewind()
        val version = byteBuffer.short
        val result = byteBuffer.short
        val info1 = byteBuffer.int
        val response = byteBuffer.short
        val info2 = byteBuffer.short
        Log.d("JJUdp", "handRsp: ${response.toInt()}==${cmd.toInt()}")
        // A null return makes mapNotNull in sendAndAwait skip the packet; a match returns the
        // buffer positioned at byte 12.
        return if(response==cmd)byteBuffer else null
    }

    companion object {
        const val HEADER_SIZE = 8
    }



}
