package com.prinero.auvilink.mirelia.tcp

import java.nio.ByteBuffer
import kotlinx.coroutines.flow.FlowCollector

// Forwards the first response whose command matches targetCmd (or a failure), then stops the connection.
internal class ResponseFilterCollector(
    private val client: JjTcpClient,
    private val targetCmd: Int,
    private val downstream: FlowCollector<Result<ByteBuffer>>,
) : FlowCollector<Result<ByteArray>> {
    override suspend fun emit(value: Result<ByteArray>) {
        value.onSuccess {
            client.parseResponse(8, it)?.also { readBuffer ->
                // skip the two leading header fields
                readBuffer.int
                readBuffer.int
                val cmd = readBuffer.int;
                // Non-matching or unparseable responses are dropped and the connection stays open
                // for the next one.
                if (cmd == targetCmd) {
                    downstream.emit(Result.success(readBuffer))
                    // Stopped only after emitting, so the result reaches downstream first.
                    client.connection.stop()
                }
            }
        }
        value.onFailure {
            downstream.emit(Result.failure(it))
            client.connection.stop()
        }
    }
}
