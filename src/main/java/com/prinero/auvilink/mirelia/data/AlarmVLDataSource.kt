/*
 * Keeps one combined on/off state for the device's voice, light and intelli alarms, published as 1
 * or 0 through a StateFlow exposed as LiveData. refreshAlarmState reads each alarm from its
 * controller, and every read callback stores a copy and calls checkAlarmState. checkAlarmState
 * acts only once all three caches are filled. setAlarmVL writes new enable values, and every write
 * result triggers a re-read, so the state is rebuilt from what the device reports. The pending
 * flag and pendingCallback carry the outcome of a set request through these callbacks so the
 * caller gets one result code.
 */
package com.prinero.auvilink.mirelia.data

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prinero.auvilink.bean.MyToneSettings
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ.IntelliAlarmData
import com.prinero.auvilink.mirelia.bean.devcie.LightAlarmJ.LightAlarmData
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ.VoiceAlarmData
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.VoiceAlarmItem
import com.prinero.auvilink.network.CameraDevice
import com.prinero.util.LogHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class AlarmVLDataSource(private val device: CameraDevice?) {

    private var voiceAlarm: VoiceAlarmData? = null
    private var lightAlarm: LightAlarmData? = null
    private var intelliAlarm: IntelliAlarmData? = null;
    private var audioFiles: List<VoiceAlarmItem> = emptyList()

    private var pendingCallback: ((Int) -> Unit)? = null
    // Set when the device reported -2 or -3 for the last set request
    private var pending = false
    /**
     * Starts at -1, so the first combined value always counts as a change in checkAlarmState.
     */
    private val stateFlow = MutableStateFlow(-1)
    val alarmLiveData: LiveData<Int> = stateFlow.asLiveData()

    companion object {
        private const val TAG = "AlarmVLDataSource"
    }

    private suspend fun sendLightAlarm(enable: Boolean, lightAlarm: LightAlarmData) {
        // Builds a fresh LightAlarmData with only enable set, rather than editing the cached light
        // settings.
        val newLightAlarm = LightAlarmData()
        newLightAlarm.enable = if (enable) 1 else 0
        // Clearing the cache blocks checkAlarmState and setAlarmVL until the re-read after the
        // write fills it again.
        this.lightAlarm = null
        lightAlarm.let {
            device?.lightAlarmCtl?.setIData(newLightAlarm) { this.onLightSetResult(it as Int) }
        }
    }

    private fun onLightSetResult(ret: Int) {
        // On -2 the waiting callback gets -2 at once and is cleared, so the later checkAlarmState
        // has no callback left to invoke.
        pending = ret == -2 || ret == -3
        if (ret == -2 && pendingCallback != null) {
            pendingCallback?.invoke(-2)
            pendingCallback = null
            pending = false
        }
        // Re-reads the light settings whatever the result, so the combined state follows the
        // device.
        runBlocking { fetchLightAlarm() }
    }

    private fun onVoiceSetResult(ret: Int) {
        pending = ret == -2 || ret == -3
        if (ret == -2 && pendingCallback != null) {
            pendingCallback?.invoke(-2)
            pendingCallback = null
            pending = false
        }
        runBlocking { fetchVoiceAlarm() }
    }

    /**
     * The boolean result is not checked; the intelli settings are always re-read.
     */
    private fun onIntelliSetResult(ret: Boolean) {
        runBlocking { fetchIntelliAlarm() }
    }

    private suspend fun sendVoiceAlarm(enable: Boolean, voiceAlarm: VoiceAlarmData) {
        // Edits a copy, so the write keeps the other fields last read from the device.
        val updated = voiceAlarm.copy()
        updated.enable = (if (enable) 1 else 0).toByte()
        // With no tone name set, takes the third entry of getAudioFiles, e.g. alarm_repeat.pcm.
        // getAudioFiles always returns three entries, so index 2 exists.
        if (updated.nameUsed.isNullOrEmpty() && audioFiles.isNotEmpty()) {
            audioFiles[2].let {
                updated.nameUsed = it.name
                updated.path = it.path
            }
        }
        this.voiceAlarm = null
        voiceAlarm.let {
            device?.voiceAlarmCtl?.setIDataTimeout(updated, 10000) { this.onVoiceSetResult(it as Int) }
        }
    }

    private suspend fun checkAlarmState() {
        val voice = voiceAlarm;
        val light = lightAlarm;
        val intelli = intelliAlarm
        Log.d(TAG, "checkAlarmVLState try: $voice, $light, $intelli")
        // Returns until all three reads have arrived; a cache cleared by a send or fetch stops the
        // check here.
        if (voice == null || light == null || intelli == null) return
        val allowed =
            voice?.let {
                if (it.enable == 1.toByte() && light != null && light!!.enable == 1 && intelli != null && intelli!!.enable == 1) 1 else 0
            } ?: 0
        Log.d(TAG, "checkAlarmVLState: ${voice?.enable}, ${light?.enable}, ${intelli?.enable}")
        // Code is 0 when the state changed, -1 when it did not, and -3 or -2 instead of these when
        // pending is set. Example: state 0, all three enabled, not pending gives 0, then 1 is
        // emitted.
        pendingCallback?.invoke(
            if (allowed != stateFlow.value) if (pending) -3 else 0
            else if (pending) -2 else -1
        )
        pendingCallback = null
        pending = false
        stateFlow.emit(allowed)
    }

    private suspend fun fetchLightAlarm() {
        // Cleared before the read so a stale value is never combined with fresh ones.
        lightAlarm = null
        device?.lightAlarmCtl?.getData {
            val newLightAlarm = (it as LightAlarmData).copy<LightAlarmData>()
            lightAlarm = newLightAlarm
            runBlocking { checkAlarmState() }
        }
    }

    private suspend fun fetchVoiceAlarm() {
        voiceAlarm = null
        device?.voiceAlarmCtl?.getData {
            val newVoiceAlarm = (it as VoiceAlarmData).copy()
            voiceAlarm = newVoiceAlarm
            runBlocking { checkAlarmState() }
        }
    }

    private suspend fun fetchIntelliAlarm() {
        intelliAlarm = null
        device?.intelliAlarmCtl?.getData {
            val newIntelliAlarm = (it as IntelliAlarmData).copy()
            intelliAlarm = newIntelliAlarm
            runBlocking { checkAlarmState() }
        }
    }


    suspend fun setAlarmVL(allow: Boolean, callback: ((Int) -> Unit)?) {
        LogHelper.logDebug(TAG, "setAlarmVL $allow: $voiceAlarm, $lightAlarm, $intelliAlarm")
        // Works only after all three caches are loaded, so nothing is sent before
        // refreshAlarmState or while a write is still waiting for its re-read.
        if (voiceAlarm == null || lightAlarm == null || intelliAlarm == null) return;
        pendingCallback = callback
        // Intelli is written only when enabling. When disabling, its cache stays filled, and light
        // and voice set to 0 are enough to make the combined value 0.
        if (allow) {
            sendIntelliAlarm(allow)
        }
        lightAlarm?.let { sendLightAlarm(allow, it) }
        voiceAlarm?.let { sendVoiceAlarm(allow, it) }
    }

    suspend fun refreshAlarmState() {
        val cameraDevice = device ?: return
        // Stops unless all three controllers report enable().
        if (!cameraDevice.voiceAlarmCtl.enable() || !cameraDevice.lightAlarmCtl.enable() || !cameraDevice.intelliAlarmCtl.enable()) {
            return
        }
        fetchIntelliAlarm()
        fetchVoiceAlarm()
        fetchLightAlarm()
        // first() takes the single list observeTones emits.
        audioFiles = observeTones().first()
    }

    fun observeTones(): Flow<List<VoiceAlarmItem>> = flow {
        // Polls up to 10 times, 500 ms apart (about 5 s), asking for the tone each round, then
        // falls back to language 0.
        for (i in 0 until 10) {
            val tone = MyToneSettings.Instant().result.tone
            if (tone != -1) {
                emit(getAudioFiles(tone))
                return@flow
            }
            SettingManager.queryTone()
            delay(500)
        }
        LogHelper.logWarn(TAG, "MyToneSettings get timeout")
        emit(getAudioFiles(0))
    }

    private fun getAudioFiles(language: Int): List<VoiceAlarmItem> {
        // Language 1 gives the en_ files; any other value gives the second list.
        return if (language == 1) {
            listOf(
                VoiceAlarmItem(
                    "en_enter_alarm_area.pcm",
                    "You have entered the restricted area!",
                    "/download/audio/"
                ),
                VoiceAlarmItem("en_welcome.pcm", "Welcome", "/download/audio/"),
                VoiceAlarmItem("en_alarm_repeat.pcm", "Alarm sound", "/download/audio/")
            )
        } else {
            listOf(
                VoiceAlarmItem(
                    "enter_alarm_area.pcm",
                    "你已进入警戒区域！",
                    "/download/audio/"
                ),
                VoiceAlarmItem("welcome.pcm", "欢迎光临", "/download/audio/"),
                VoiceAlarmItem("alarm_repeat.pcm", "报警音", "/download/audio/")
            )
        }
    }

    private suspend fun sendIntelliAlarm(enable: Boolean) {
        // A new object with only enable set, so its other fields keep the class defaults.
        val newIntelliAlarm = IntelliAlarmData()
        newIntelliAlarm.enable = if (enable) 1 else 0
        intelliAlarm = null
        device?.intelliAlarmCtl?.setData(newIntelliAlarm) { this.onIntelliSetResult(it as Boolean) }
    }

}
