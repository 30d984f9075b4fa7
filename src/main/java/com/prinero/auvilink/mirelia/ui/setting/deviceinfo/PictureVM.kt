/*
 * Holds the picture settings screen's flip, tone and resolution values as state flows that the UI
 * observes. Each update method reads the cached device result from its singleton. It publishes
 * that value, or calls DeviceManager when the value is still -1. Each set method stores the old
 * value, shows the new one at once, resets the cache and sends the value through DeviceManager.
 * processResult then handles the device's reply and, on failure, restores the stored old value.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyFlipPicture
import com.prinero.auvilink.bean.MyToneSettings
import com.prinero.auvilink.bean.MyVideoDPI
import com.prinero.auvilink.bean.MyVideoDPI2
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PictureVM : BaseSetVM() {
    /**
     * Each setting keeps its running update job, the value to restore if a save fails, and a flow
     * the UI reads; flip starts as false.
     */
    private var flipJob: Job? = null
    private var previousFlip = false
    private val flipFlow = MutableStateFlow(previousFlip)
    val flipState = flipFlow.asStateFlow()

    private var resolutionJob: Job? = null
    private var previousResolution = -1
    /**
     * -1 means the resolution is not yet known; tone uses the same sentinel.
     */
    private val resolutionFlow = MutableStateFlow(-1)
    val resolutionState = resolutionFlow.asStateFlow()

    private var toneJob: Job? = null
    private var previousTone = -1
    private val toneFlow = MutableStateFlow(-1)
    val toneState = toneFlow.asStateFlow()

    companion object

    /**
     * 返回是否已经获取到详情
     */
    fun updateTone(): Boolean {
        // Cancelling the earlier job leaves only one tone read running at a time.
        toneJob?.cancel()
        toneJob = launchWithLoading {
            // A tone of -1 means nothing is cached yet, so DeviceManager.onToneUnset is called
            // instead of emitting.
            if (MyToneSettings.Instant().result.tone == -1) {
                DeviceManager.onToneUnset()
                return@launchWithLoading false
            }
            toneFlow.emit(MyToneSettings.Instant().result.tone)
            hideLoading()
            toneJob?.cancel()
            true
        }
        // This is read on the calling thread, so the return reflects the cache at call time, not
        // the coroutine's outcome.
        return MyToneSettings.Instant().result.tone != -1
    }

    /**
     * 返回是否已经获取到详情
     */
    fun updateFlip(): Boolean {
        flipJob?.cancel()
        flipJob = launchWithLoading {
            if (MyFlipPicture.Instant().result.flip == -1) {
                DeviceManager.onFlipUnset()
                return@launchWithLoading false
            }
            // Flip 0 becomes true, matching setFlip, which sends 0 for true.
            flipFlow.emit(MyFlipPicture.Instant().result.flip == 0)
            flipJob?.cancel()
            return@launchWithLoading true
        }
        return MyFlipPicture.Instant().result.flip != -1
    }

    /**
     * 返回是否已经获取到详情
     */
    fun updateResolution(): Boolean {
        resolutionJob?.cancel()
        resolutionJob = launchWithLoading {
            if (MyVideoDPI2.Instant().result.resolution == -1) {
                DeviceManager.onResolutionUnset()
                return@launchWithLoading false
            }
            resolutionFlow.emit(MyVideoDPI2.Instant().result.resolution)
            hideLoading()
            resolutionJob?.cancel()
            true
        }
        return MyVideoDPI2.Instant().result.resolution != -1
    }

    override fun processResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            // msg tells which setting the reply belongs to; other codes are ignored.
            val (msg, isSuccess) = result
            when (msg) {
                // flip setting
                1034 -> {
                    hideLoading()
                    if (!isSuccess) {
                        flipFlow.emit(previousFlip)
                    }
                }
                // tone setting
                1014 -> {
                    hideLoading()
                    if (!isSuccess) {
                        toneFlow.emit(previousTone)
                    }
                }
                // video DPI setting
                1005 -> {
                    LogHelper.debug("PictureVM", "MSG_SET_VIDEO_DPI: ")
                    hideLoading()
                    if (!isSuccess) {
                        resolutionFlow.emit(previousResolution)
                    }
                }
            }
        }
    }

    fun setTone(tone: Int) {
        // The shown value becomes the rollback value before the new tone is displayed, so a failed
        // reply in processResult restores it.
        previousTone = toneFlow.value
        toneFlow.value = tone
        launchSilently {
            toneFlow.emit(tone)
        }
        // Resetting the cached result to -1 makes the next updateTone treat the tone as unknown.
        MyToneSettings.Instant().setResult(-1, "")
        DeviceManager.saveTone(tone)
    }

    fun setFlip(flip: Boolean) {
        previousFlip = flipFlow.value
        flipFlow.value = flip
        launchSilently {
            flipFlow.emit(flip)
        }
        MyFlipPicture.Instant().setResult(-1, -1)
        // For example, setFlip(true) sends 0 in both bytes and setFlip(false) sends 1.
        val flipByte = if (flip) 0 else 1
        DeviceManager.saveFlip(flipByte.toByte(), flipByte.toByte())
    }

    fun setResolution(resolution: Short) {
        previousResolution = resolutionFlow.value
        resolutionFlow.value = resolution.toInt()
        launchSilently {
            resolutionFlow.emit(resolution.toInt())
        }
        // 需要覆盖，置空
        MyVideoDPI2.Instant().clear()
        // The MyVideoDPI cache is emptied as well, though updateResolution reads only MyVideoDPI2.
        MyVideoDPI.Instant().setResult("", 0.toShort())
        DeviceManager.saveResolution(resolution)
    }
}
