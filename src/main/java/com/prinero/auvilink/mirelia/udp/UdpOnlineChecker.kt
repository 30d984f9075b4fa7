/*
 * Launches an IO coroutine that asks one UDP client about a fixed list of six device ids with a
 * 15000 ms limit. It logs every (id, result) pair the flow emits, and stop() cancels that
 * coroutine.
 */
package com.prinero.auvilink.mirelia.udp

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object UdpOnlineChecker {

    /**
     * Holds the job from the latest start() only; a second start() replaces the reference, so
     * stop() cancels just that one.
     */
    private var job: Job? = null

    fun start() {
        job = CoroutineScope(Dispatchers.IO).launch {
            val client = JjUdpClient(System.getProperty("mirelia.camera.host", "203.0.113.20"))
            val flow = client.queryOnline(
                listOf(
                    "ABCD00010005",
                    "ABCD0001000D",
                    "ABCD000A9FA7",
                    "ABCD0001000E",
                    "ABCD000A9FA9",
                    "ABCD000A9FAC"
                ),
                15000L
            )
            flow.collect(
                OnlineResultCollector
            )
        }
    }

    fun stop() {
        job?.cancel()
    }

    object OnlineResultCollector : FlowCollector<Pair<String, Result<Boolean>>> {
        override suspend fun emit(value: Pair<String, Result<Boolean>>) {
            logOnlineResult(value)
        }

        /**
         * A failure logs as a timeout; a success logs its Boolean value.
         */
        suspend fun logOnlineResult(v: Pair<String, Result<Boolean>>) {
            Log.d(
                "UdpTest",
                "checkOnline ${v.first}: ${if (v.second.isFailure) "超时" else v.second.getOrNull()}"
            )
        }
    }
}
