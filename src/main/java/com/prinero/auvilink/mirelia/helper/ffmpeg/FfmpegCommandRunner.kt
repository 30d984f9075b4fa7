/*
 * Runs one ffmpeg command line through FFmpegCmd.ffmpegRunPro on the IO dispatcher and turns its
 * text output into progress callbacks. Each output line passed to the lambda is searched for a
 * duration and a time= value, both read as whole seconds. The last duration seen is kept across
 * lines and sent with every progress value. Once ffmpegRunPro returns, its integer result goes to
 * listener.result.
 */
package com.prinero.auvilink.mirelia.helper.ffmpeg

import com.jsx.libffmpegcmd.FFmpegCmd
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FfmpegCommandRunner(
    private val commands: Array<String>,
    private val listener: FfmpegProgressListener
) {
    suspend fun runFfmpeg() {
        withContext(Dispatchers.IO) {
            var progress: Int
            // Stays 0 until a line with a duration has been parsed, so earlier progress calls
            // report a duration of 0.
            var duration = 0
            LogHelper.logDebug(TAG, "start ffmpegRunPro: ${commands.joinToString(" ")}")
            val result: Int = FFmpegCmd.ffmpegRunPro(commands, ) { stranya ->
                val proPre = "duration:"
                val proPreLength = proPre.length
                val proStartIdx = stranya.indexOf(proPre)
                val proMid = "time="
                val proMidLength = proMid.length
                val proMidIdx = stranya.indexOf(proMid)
                val proEnd = "bitrate"
                val proEndIdx = stranya.indexOf(proEnd)

                LogHelper.logDebug(
                    TAG,
                    "progress: $stranya,startIndex:$proStartIdx,endIndex:$proEndIdx"
                )

                // Text that does not parse throws into the catch below, so one malformed line
                // loses only that update and later lines are still read.
                try {
                    if (proStartIdx > 0 && proEndIdx > 0) {
                        // The text between duration: and bitrate, e.g. 125.40, keeps only the part
                        // before the dot, giving 125.
                        val durationStr = stranya.substring(proStartIdx + proPreLength, proEndIdx).trim { it <= ' ' }
                        val durationArr = durationStr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        duration = durationArr[0].toInt()
                    }
                    if (proMidIdx > 0 && proEndIdx > 0) {
                        // E.g. time=00:01:05.20 bitrate gives 0*3600 + 1*60 + 5 = 65 seconds; the
                        // fraction after the dot is dropped.
                        val step = stranya.substring(proMidIdx + proMidLength, proEndIdx).split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        progress = (step[0].toInt() *3600) + (step[1].toInt() *60) + step[2].split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                        listener.progress(progress, duration)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            LogHelper.logDebug(TAG, "ffmpegRunPro finish: ${result}")
            listener.result(result)
        }
    }

    companion object {
        private const val TAG = "FFCmd"
    }
}
