/*
 * Checks whether cameras are reachable and reports each one's online state to a callback as a
 * UUID-to-Boolean pair. Smart cameras are probed by a TCP handshake combined with a UDP query, and
 * other devices by one UDP query per shared IP. Each probe runs as its own main-thread job held in
 * jobs, and its clients disconnect when that job ends or is cancelled.
 */
package com.prinero.auvilink.mirelia.helper

import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.mirelia.tcp.JjTcpClient
import com.prinero.auvilink.mirelia.udp.JjUdpClient
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEmpty

/**
 * Verify whether device is online
 */
object DeviceOnlineHelper {

    /**
     * Keys are IP addresses for grouped older devices and UUIDs for smart cameras, so both kinds
     * share one map.
     */
    private val jobs = mutableMapOf<String, Job?>()

    fun cancelAll() {
        jobs.forEach { it.value?.cancel() }
    }

    suspend fun checkOnline(
        devices: List<DeviceInfo>,
        block: NonNullValueCallback<Any>
    ) = withContext(Dispatchers.Main) {
        // Stops every probe from an earlier call before new ones start, so older probes stop
        // delivering results.
        cancelAll()
        val (smart, old) = devices.partition { DeviceTypes.isSmartCameraType(it.deviceType) }
        // Devices on the same IP share one UDP client that queries all their UUIDs at once; for
        // example, three devices on one IP give one job.
        old.groupBy { it.p2pIp }
            .forEach { groupIp ->
                jobs[groupIp.key]?.cancel()
                val udp = JjUdpClient(groupIp.key)
                val ids = groupIp.value.map { it.strUUID }
                // The job is launched in a fresh scope, not as a child of the caller, so
                // checkOnline returns once jobs are started and they run until finished or
                // cancelled.
                val job = CoroutineScope(Dispatchers.Main).launch {
                    udp.queryOnline(ids)
                        .collect {
                            LogHelper.logDebug("DeviceOnlineHelper", "checkOnline udp ${it.first}: ${if (it.second.isFailure) "超时" else it.second.getOrNull()}")
                            if (it.second.isSuccess) {
                                block.call(it.first to it.second.getOrThrow())
                            }
                        }
                }
                job.invokeOnCompletion { udp.disconnect() }
                jobs[groupIp.key] = job
            }

        smart.forEach { it ->
            jobs[it.strUUID]?.cancel()
            val uuid = it.strUUID
            // Throws if a smart camera has no p2pIp.
            val ip = it.p2pIp!!
            val udp = JjUdpClient(ip)
            val tcp = JjTcpClient(uuid.take(8), ip)
            val job = CoroutineScope(Dispatchers.Main).launch {
                tcp.connect()
                // Online if either the tcp handshake or the udp query reports online; a tcp client
                // that could not connect gives no handshake result, which counts as a failure
                tcp.handshakeWithTimeout().onEmpty { emit(Result.failure(Throwable("not connected"))) }.combine(udp.queryOnline(listOf(uuid))) { tcpResult, udpResult ->
                    LogHelper.logDebug("DeviceOnlineHelper", "checkOnline $uuid: tcp: ${if (tcpResult.isFailure) "超时" else tcpResult.getOrNull()}, udp: ${if (udpResult.second.isFailure) "超时" else udpResult.second.getOrNull()}")
                    // Online if either path succeeds: tcp success(false) with udp failure gives
                    // success(false), and tcp failure with udp success(true) gives success(true).
                    if (tcpResult.isSuccess || udpResult.second.isSuccess) {
                        Result.success(tcpResult.getOrDefault(false) || udpResult.second.getOrDefault(false))
                    } else {
                        Result.failure(Throwable("receive timeout"))
                    }
                }.collect {
                    // Failures are only logged, so the callback hears nothing for a device that
                    // timed out on both paths.
                    if (it.isSuccess) block.call(uuid to it.getOrThrow())
                }
            }
            job.invokeOnCompletion { udp.disconnect(); tcp.disconnect() }
            jobs[it.strUUID] = job
        }
    }
}
