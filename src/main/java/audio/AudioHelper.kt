/*
 * Picks the output device for call audio and switches to it. It remembers the last chosen type in
 * currentDeviceType so that repeating a call with the same result does nothing.
 * setSpeakerOnCommunication asks getDeviceType for a type and applies it only when the type
 * differs from the stored one. On Android S and later it applies the type through
 * applyCommunicationDevice; on older releases it uses the legacy AudioManager toggles, keyed by
 * codes 100 to 103. reset clears the stored type and, on S and later, the communication device, so
 * the next switch always reapplies.
 */
package audio

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.prinero.util.LogHelper

/**
 *  描述：音频工具类
 */
object AudioHelper {
    // 当前音频设备
    private var currentDeviceType = -1

    @JvmStatic
    fun reset(audioManager: AudioManager) {
        // -1 never equals a type that getDeviceType returns, so the next setSpeakerOnCommunication
        // call always applies a device.
        currentDeviceType = -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.clearCommunicationDevice()
        }
    }

    /**
     * On S and later, returns the type of the last available device that is neither earpiece nor
     * built-in speaker, defaulting to the speaker; e.g. [earpiece, speaker, Bluetooth SCO] gives
     * the SCO type.
     */
    private fun getDeviceType(manager: AudioManager): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val devices = manager.getAvailableCommunicationDevices()
            var deviceType = AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
            val sb = StringBuilder()
            for (device in devices) {
                sb.append(", ").append(device.type)
                if (device.type != AudioDeviceInfo.TYPE_BUILTIN_EARPIECE && device.type != AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    deviceType = device.type
                }
            }
            // The current device only goes into the log; it does not affect the returned type.
            if (manager.communicationDevice != null) {
                sb.append(", cur:").append(manager.communicationDevice!!.type)
            }
            LogHelper.logDebug("AudioHelper", "AudioDevices: $sb")
            return deviceType
        } else {
            val logInfo = (("isSpeaker old: " + manager.isSpeakerphoneOn) + "," + manager.isBluetoothA2dpOn()) + ","+manager.isWiredHeadsetOn() + ","+manager.isBluetoothScoOn()
            LogHelper.logDebug("AudioHelper", logInfo)
            // The check order sets priority: A2DP beats SCO, SCO beats a wired headset, and 100
            // means the speaker.
            if (manager.isBluetoothA2dpOn()) {
                return 101
            } else if (manager.isBluetoothScoOn()) {
                return 102
            } else if (manager.isWiredHeadsetOn()) {
                return 103
            } else {
                // 扬声器
                return 100
            }

        }
    }

    /**
     * 根据当前可用设备切换通话音频的输出设备
     */
    @JvmStatic
    fun setSpeakerOnCommunication(audioManager: AudioManager) {
        val dev = getDeviceType(audioManager)

        Log.d("AudioHelper", "setSpeakerOnCommunication: $dev==$currentDeviceType")

        // Skipping an unchanged type avoids re-routing audio on every call.
        if (currentDeviceType != dev) {
            currentDeviceType = dev

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                applyCommunicationDevice(audioManager, currentDeviceType)
            } else {
                // These codes are the ones returned by the pre-S branch of getDeviceType.
                if (currentDeviceType == 101) {
                    audioManager.setBluetoothA2dpOn(true)
                } else if (currentDeviceType == 102) {
                    audioManager.setBluetoothScoOn(true)
                } else if (currentDeviceType == 103) {
                    audioManager.setWiredHeadsetOn(true)
                } else {
                    @Suppress("DEPRECATION")
                    audioManager.setSpeakerphoneOn(true)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun applyCommunicationDevice(
        audioManager: AudioManager,
        currentType: Int
    ) {
        val devices = audioManager.availableCommunicationDevices
        for (device in devices) {
            // The first available device of the requested type is used; if none matches, nothing
            // is changed.
            if ((device.type == currentType)) {
                val ret = audioManager.setCommunicationDevice(device)
                Log.d(
                    "AudioHelper",
                    "setSpeakerOnCommunication: " + device.type + " " + ret + " "
                )
                break
            }
        }
    }

}
