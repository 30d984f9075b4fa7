/*
 * Extension helpers that drive an IDevice by command number, all through its send methods, ioScope
 * and cmdEvent flow. enableVideoCall races a resend loop against a collector on cmdEvent inside
 * one job on ioScope, and whichever finishes first resumes the suspended caller. disableVideoCall
 * and forceIFrame only send and do not wait for a reply. getLiveNum returns a lifecycle-bound Flow
 * for command 2405.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import androidx.lifecycle.Lifecycle
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Sends request 2399 up to 6 times and waits for the 2400 response
suspend fun enableVideoCall(device: IDevice):FuncSetResult{

    // The same payload and length are reused unchanged for all six sends.
    val data = device.geneReqData()
    val dataLen = data.size
    // The resend loop and the 2400 collector both live in the outer job, so cancelling that job
    // stops whichever side is still running.
    val result = suspendCancellableCoroutine<Result<Int>> { continuation ->
        var job: Job? = null
        job = device.ioScope.launch {
            val repeatSendAsyn = launch {
                // Six sends 500 ms apart give roughly three seconds before the timeout branch
                // runs.
                repeat(6) {
                    device.sendSetCmd(2399, 100, data, dataLen)
                    delay(500)
                }
                LogHelper.logDebug(
                    "IDevice",
                    "2400 cmdEvent collectLatest timeout"
                )
                // On timeout the caller gets a failed Result, then the outer job is cancelled to
                // stop the collector.
                continuation.resume(Result.failure(Throwable("CMD 2400 response timeout")))
                job?.cancel()
            }

            // Events with any other command number are ignored, and collecting continues until a
            // 2400 arrives.
            device.cmdEvent.collectLatest { pair ->
                if (pair.first == 2400) {

                    // runCatching turns a readByte failure into a failed Result instead of
                    // throwing inside the collector.
                    val value = runCatching {
                        val b = pair.second.readByte()
                        LogHelper.logDebug("IDevice",
                            "2400 cmdEvent collectLatest: " + b)
                        b.toInt()
                    }
                    continuation.resume(value)
                    // Stopping the sender and then this collector lets the outer job complete.
                    repeatSendAsyn.cancel()
                    this.cancel()
                }
            }
        }
        // Runs the handler built from the continuation once the outer job completes or is
        // cancelled.
        job.invokeOnCompletion(device.sendCmdCompletionHandler(continuation))
    }
    val intValue = result.getOrNull()
    // A reply byte of 0 means success: 0 gives (true, 0), 3 gives (false, 3), and a timeout or
    // read failure gives (false, -1).
    return if(intValue!=null){
        FuncSetResult(intValue==0,intValue)
    }else{
        FuncSetResult.failResult()
    }
}
// Ends the call that enableVideoCall opened: request 2399 with the enable byte 0
fun IDevice.disableVideoCall() {
    // Four-byte payload: a leading 0 byte, then a three-byte string field, filling
    // PacketWriter(4).
    val data = PacketWriter(4).apply { writeByte(0); writeString("", 3) }.data
    // Sent once, with no wait for a response.
    sendSetCmd(2399, 100, data, data.size)
}

suspend fun forceIFrame(device: IDevice){
    // Uses the repeatCmd defaults: ten sends 500 ms apart, so this suspends about five seconds.
    device.repeatCmd(2409)
}

fun IDevice.getLiveNum(lifecycle: Lifecycle):Flow<LiveNumBean?>{
    // The reply to 2405 is decoded as LiveNumBean, and the Flow is tied to the given lifecycle.
    return sendCmdGet(lifecycle, LiveNumBean::class.java, 2405, geneReqData())

}

/**
 * Each send is followed by its delay, so the total is count times interval, for example 10 x 500 =
 * 5000 ms; cancellation can stop the loop at any delay.
 */
suspend fun IDevice.repeatCmd(cmd: Int, count: Int = 10, interval: Long = 500L) {
    repeat(count) {
        sendCmd(cmd)
        delay(interval)
    }
}
