/*
 * Chooses between hardware and software codecs by chip name and runs an ffmpeg conversion in the
 * background.
 */
package com.prinero.auvilink.mirelia.helper.ffmpeg

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FfmpegHelper {
    private val vivoDeviceCodesForSoftwareCodec = listOf("vivo.vivo.V2242A", "vivo.vivo.V2309A", "vivo.vivo.V2324A")
    private val mtkChipsForSoftwareCodec = listOf("mt6886", "mt6985", "mt6989")

    /**
     * Returns false only when Build.HARDWARE matches one of the listed chip names, ignoring case.
     */
    fun canUseHardwareCodec(): Boolean {
        val hardware = Build.HARDWARE
        if (mtkChipsForSoftwareCodec.any { it.equals(hardware, ignoreCase = true) }) {
            return false
        }
        return true
    }

    fun convertVideo(input: String, output: String, listener: FfmpegProgressListener) {
        // A fresh scope with no owner, so the call returns at once and nothing here cancels the
        // job; results arrive only through listener.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val audioOption = "-an" // no audio
            // -c:v copy keeps the video stream without re-encoding it.
            val cmds = arrayOf("ffmpeg", "-i", input, audioOption, "-c:v", "copy", output)
            FfmpegCommandRunner(cmds, listener).runFfmpeg()
        }
    }
}
