/*
 * Builds command frames for a JjTcpClient and runs single request/response exchanges as cold
 * flows. Each frame holds a length field, a fixed 7, the device id, a payload length, a command
 * code and an optional value. statusGet and statusSet send one command and wait, through
 * singleCmdTask, for the matching reply code, then turn the reply's next int into a Boolean.
 */
package com.prinero.auvilink.mirelia.tcp

import java.nio.ByteBuffer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Writes length + 4 first, so a length of 12 is stored as 16.
 */
internal fun JjTcpClient.newHeaderBuffer(length: Int): ByteBuffer {
    val msgBuffer = newMessageBuffer()
    msgBuffer.putInt(length + 4)
    msgBuffer.putInt(7)
    return msgBuffer
}

internal fun JjTcpClient.newCommandBuffer(command: Int): ByteBuffer {
    return newHeaderBuffer(12).apply {
        // Throws NumberFormatException for non-hex ids or values above 32 bits.
        putInt(deviceIdHex.toUInt(16).toInt())
        putInt(4)
        putInt(command)
    }
}

// Sends msgBuffer once collection starts and forwards the response carrying targetCmd.
private fun JjTcpClient.singleCmdTask(
    targetCmd: Int,
    msgBuffer: ByteBuffer
): Flow<Result<ByteBuffer>> = flow {
    // Nothing is sent until the returned flow is collected, and the filter stops the connection
    // after the first matching reply or failure.
    connection.receiveFlow()
        .onStart { connection.send(msgBuffer) }
        .collect(ResponseFilterCollector(this@singleCmdTask, targetCmd, this))
}

fun JjTcpClient.statusGet(): Flow<Result<Boolean>> = flow {
    val msgBuffer = newCommandBuffer(1000)
    // Only reply 1001 is forwarded, and its next int equal to 1 yields true.
    singleCmdTask(1001, msgBuffer).collect {
        it.fold(
            onSuccess = { emit(Result.success(it.int == 1)) },
            onFailure = { emit(Result.failure(it)) }
        )
    }
}

fun JjTcpClient.statusSet(
    status: Boolean,
): Flow<Result<Boolean>> = flow {
    val newStatus = if (status) 1 else 0
    // Same layout as newCommandBuffer, but with length 16 and payload length 8 so the 0/1 status
    // fits after the command.
    val msgBuffer = newHeaderBuffer(16).apply {
        putInt(deviceIdHex.toUInt(16).toInt())
        putInt(8)
        putInt(1002) // 发送指令
        putInt(newStatus) // 设置状态
    }
    // Success is true only when the reply's next int is 0, so a 1 gives false.
    singleCmdTask(1003, msgBuffer).collect {
        it.fold(
            onSuccess = { emit(Result.success(it.int == 0)) },
            onFailure = { emit(Result.failure(it)) }
        )
    }
}
