/*
 * View model for the device's picture settings: tone, video resolution, image flip, frame rate,
 * and microphone, alarm and talk volume. Tone, resolution and flip share one pattern. The update
 * method polls through repeatTask, querying via SettingManager until the matching singleton result
 * is no longer -1, then emits it into a private flow exposed read-only. The set method saves the
 * current value, writes the new one at once, and shows a loading timeout that rolls back. It then
 * resets the singleton and sends the command, and handleResult restores the saved value if the
 * device reply fails. Volume and frame rate instead edit copies of the device's data objects.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyFlipPicture
import com.prinero.auvilink.bean.MyToneSettings
import com.prinero.auvilink.bean.MyVideoDPI
import com.prinero.auvilink.bean.MyVideoDPI2
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFpsJ
import com.prinero.auvilink.mirelia.bean.devcie.DeviceVolumeJ
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PictureSettingViewModel : DeviceSetViewModel() {

    companion object {
        private const val TAG = "PictureVM"
    }

    /**
     * Codes 1005, 1014 and 1034 map to resolution, tone and flip. Each stops the loading state,
     * and on a false result re-emits the value saved by the matching setter. Any other code is
     * ignored.
     */
    override fun handleResult(result: Pair<Int, Boolean>) {
        val code = result.first
        viewModelScope.launch {
            when (code) {
                // Video resolution set
                1005 ->{
                    LogHelper.logDebug(TAG, "MSG_SET_VIDEO_DPI: ")
                    stopRepeatingAndNotifyUI()
                    if (result.second == false) {
                        resolutionStateFlow.emit(oldResolution)
                    }

                }
                // Tone set
                1014 ->{
                    stopRepeatingAndNotifyUI()
                    if (result.second == false) {
                        toneStateFlow.emit(oldTone)
                    }

                }
                // Image flip set
                1034 ->{
                    stopRepeatingAndNotifyUI()
                    if (result.second == false) {
                        flipStateFlow.emit(flipValue)
                    }


                }
            }
        }
    }

    /**
     * Returns false only when a volume object exists, is enabled and has no data yet. A missing
     * device or volume object counts as true.
     */
    override fun canContinueDrain(): Boolean {
        val device = SettingManager.getDevice()
        val deviceVolumeJ = device?.deviceVolume

        if (deviceVolumeJ != null && deviceVolumeJ.enable() && !deviceVolumeJ.hasData()) {
            Log.d(TAG, "dataGet deviceVolumeJ: ")
            return false
        }
        Log.d(TAG, "dataGet deviceVolumeJ true: ")
        return true
    }

    fun restoreDefaultVolume() {
        val device = SettingManager.getDevice()
        // With no device, or no data to copy, the method returns before any loading is shown.
        val deviceVolume = device?.deviceVolume ?: return
        val newVolCopy: DeviceVolumeJ.DeviceVolumeJData =
            deviceVolume.copyData() ?: return
        // Only the copy is flagged, so the held data stays as it was until setData applies it.
        newVolCopy.useDefault = 1
        val logTime = System.currentTimeMillis()
        showLoadingTimeOut(showToast = true)
        viewModelScope.launch {

            val result = deviceVolume.setData(newVolCopy, 5000)

            // Wait until at least one second has passed since the start
            val debounceTime = 1000 - (System.currentTimeMillis() - logTime)
            if (debounceTime > 0) {
                delay(debounceTime)
            }
            if (!result.isSuccess) {
                stopRepeatingAndNotifyUI()
                showResToast(R.string.setting_failed)
                return@launch
            }

            // The refresh gets what is left of a 6000 ms budget minus the one-second floor. If
            // setData took 1000 ms, the refresh gets 4000 ms. If it took 5000 ms or more, the
            // budget is spent and the reset is reported as failed.
            val timeoutTime = 6000 - 1000 - (System.currentTimeMillis() - logTime)
            if (timeoutTime <= 0) {
                stopRepeatingAndNotifyUI()
                showResToast(R.string.setting_failed)
                return@launch
            }
            // Loading is dismissed before the refresh, so the refresh runs with no loading shown
            // and only the final toast reports it.
            stopRepeatingAndNotifyUI()
            val refreshResult = deviceVolume.refreshDataTimeout(timeoutTime)

            showResToast(if (refreshResult) R.string.str_reset_succ else R.string.setting_failed)
        }
    }

    /**
     * -1 means no tone is known yet, the same value the singleton uses.
     */
    private val toneStateFlow = MutableStateFlow(-1)
    private val toneFlow: StateFlow<Int> = toneStateFlow.asStateFlow()
    private var toneJob: Job? = null
    private var oldTone: Int = -1

    fun getToneFlow(): StateFlow<Int> {
        return toneFlow
    }


    /**
     * Cancels any earlier poll first. The return value reads the singleton after the task is
     * started, so it tells whether a tone was already held at that moment.
     */
    fun updateTone(): Boolean {
        toneJob?.cancel()
        toneJob = repeatTask {
            if (MyToneSettings.Instant().result.tone == -1) {

                SettingManager.queryTone()
                return@repeatTask false
            } else {

                    toneStateFlow.emit(MyToneSettings.Instant().result.tone)
                    // Stops this poll once a real value is delivered.
                    toneJob?.cancel()
                    return@repeatTask true

            }

        }
        return MyToneSettings.Instant().result.tone != -1
    }

    fun setTone(value: Int) {
        // oldTone is shared by the timeout rollback below and the failure branch of handleResult.
        oldTone = toneStateFlow.value
        toneStateFlow.value = value
        showLoadingTimeOut {
            // Roll back to the previous tone
            toneStateFlow.emit(oldTone)
        }
        // Resetting to -1 makes a later updateTone wait for the device's fresh reply instead of
        // reusing the old tone.
        MyToneSettings.Instant().setResult(-1, "")
        SettingManager.setTone(value)
    }
/// ///////////////////// 麦克风音量、告警音量、对讲音量 ///////////////////////////
    val volumeStateFlow: StateFlow<DeviceVolumeJ.DeviceVolumeJData>
        get() = SettingManager.getDevice()?.deviceVolume?.getData()
            ?.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                DeviceVolumeJ.DeviceVolumeJData()
            )
            ?: MutableStateFlow(DeviceVolumeJ.DeviceVolumeJData()).asStateFlow()


/// ///////////////////// 视频参数，画质 ///////////////////////////
    private val resolutionStateFlow = MutableStateFlow(-1)
    private val resolutionFlow: StateFlow<Int> = resolutionStateFlow.asStateFlow()
    private var resolutionJob: Job? = null
    private var oldResolution: Int = -1

    fun getResolutionFlow(): StateFlow<Int> {
        return resolutionFlow
    }

    fun updateResolution(): Boolean {
        resolutionJob?.cancel()
        resolutionJob = repeatTask {
            // The stored resolution is widened to Int so it can be compared with -1 and emitted.
            if (MyVideoDPI2.Instant().result.resolution.toInt() == -1) {

                SettingManager.queryResolution()
                return@repeatTask false
            } else {

                    resolutionStateFlow.emit(MyVideoDPI2.Instant().result.resolution.toInt())
                    resolutionJob?.cancel()
                    return@repeatTask true
            }

        }
        return MyVideoDPI2.Instant().result.resolution.toInt() != -1
    }

    fun setResolution(value: Short) {
        oldResolution = resolutionStateFlow.value
        resolutionStateFlow.value = value.toInt()
        showLoadingTimeOut {
            // Roll back to the previous resolution
            resolutionStateFlow.emit(oldResolution)
        }

        // Both resolution singletons are cleared, so neither returns the previous value while the
        // new one is pending.
        MyVideoDPI2.Instant().clear()
        MyVideoDPI.Instant().setResult("", 0)
        SettingManager.setResolution(value)
    }


    ///////////////////// 视频翻转////////////////////

    private var flipValue: Boolean = false
    /**
     * flipValue seeds the flow and later holds the value saved for rollback.
     */
    private val flipStateFlow = MutableStateFlow(flipValue)
    private val flipFlow: StateFlow<Boolean> = flipStateFlow.asStateFlow()
    private var flipJob: Job? = null
    fun getFlipFlow(): StateFlow<Boolean> {
        return flipFlow
    }


    fun updateFlip(): Boolean {
        flipJob?.cancel()
        flipJob = repeatTask {
            if (MyFlipPicture.Instant().result.flip == -1) {

                SettingManager.queryFlip()
                return@repeatTask false
            } else {

                    // A device value of 0 is shown as true, the same mapping setFlip uses when
                    // sending.
                    flipStateFlow.emit(MyFlipPicture.Instant().result.flip == 0)
                    flipJob?.cancel()
                    return@repeatTask true
            }
        }
        return MyFlipPicture.Instant().result.flip != -1
    }

    fun setFlip(value: Boolean) {
        flipValue = flipStateFlow.value
        flipStateFlow.value = value
        showLoadingTimeOut {
            // Roll back to the previous flip state
            flipStateFlow.emit(flipValue)
        }
        // Both fields are reset to -1 so updateFlip polls until the device answers again.
        MyFlipPicture.Instant().setResult(-1, -1)


        // The same byte goes in both arguments: 0 when value is true, 1 when false.
        SettingManager.setFlip(
            (if (value) 0.toByte() else 1.toByte()),
            (if (value) 0.toByte() else 1.toByte())
        )
    }
    /////////////////// 帧率 //////////////////////////
val fpsStateFlow1: StateFlow<DeviceFpsJ.DeviceFpsData>
    get() = SettingManager.getDevice()?.deviceFps?.getData()
        ?.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            DeviceFpsJ.DeviceFpsData()
        )
        ?: MutableStateFlow(DeviceFpsJ.DeviceFpsData()).asStateFlow()

    /**
     * The mapping is inverted: value 0 sends fps 1, and any other value sends fps 0.
     */
    fun setFps(value: Int) {
        val deviceFps = SettingManager.getDevice()?.deviceFps ?: return
        val data = deviceFps.copyData()?.apply {
            fps = if (value == 0) 1 else 0
        }
        // This callback only shows the success toast. It takes no action when the result fails.
        deviceFps.setDeviceData(data, showToast = true) { result ->
            if (result.isSuccess) {
                showResToast(R.string.setting_success)
            }
        }
    }

    /**
     * All three levels are written into one copy and sent as a single request.
     */
    fun setVolume(micLevel: Int, alarmLevel: Int, talkLevel: Int) {
        val deviceVolume = SettingManager.getDevice()?.deviceVolume ?: return
        val data = deviceVolume.copyData()?.apply {
            micVolume = micLevel
            alarmVolume = alarmLevel
            talkVolume = talkLevel
        }
        deviceVolume.setDeviceData(data, showToast = true) { result ->
            if (result.isSuccess) {
                showResToast(R.string.setting_success)
            }
        }
    }
}
