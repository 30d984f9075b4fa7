/*
 * Drives an incoming-call screen, where handleIntent turns screen commands into a 30-second
 * countdown, time corrections or one-shot effects. The countdown lives in uiState, which is seeded
 * with the call's formatted start time, and reaching 0 emits Busy on the effects flow. CountDown
 * must come before ReviseTime because it records the moment that corrections measure from.
 */
package com.prinero.auvilink.mirelia.ui.notify

import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.DateUtils
import com.prinero.util.LogHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.abs

class NotifyCallViewModel(private val bellCallVM: BellCallViewModel) : BaseViewModel() {

    companion object {
        const val CACHE_SIZE = 8
    }

    private var startTime = 0L

    private val prefs by lazy { SharedPrefHelper.getInstance(AppConst.getInstance()) }

    /**
     * The starting 30 must match the 30 used in reviseTime, or a correction will make the count
     * jump.
     */
    private val stateFlowMutable = MutableStateFlow(
        NotifyCallUiState(
            DateUtils.formatDateTimeLocal(bellCallVM.startTime),
            30
        )
    )
    val uiState: StateFlow<NotifyCallUiState> = stateFlowMutable.asStateFlow()

    private val effectFlow = MutableSharedFlow<CallUiEffect>()
    val effects: SharedFlow<CallUiEffect> = effectFlow.asSharedFlow()

    /**
     * This may be null, and then answerCall skips the device command but still emits GoMain.
     */
    val deviceApi by lazy { CameraManager.getInstance().getCamera(bellCallVM.deviceId) }

    private fun emitEffect(effect: CallUiEffect) {
        launchOnMain { effectFlow.emit(effect) }
    }

    private fun emitGoPlay() {
        emitEffect(CallUiEffect.GoPlay)
    }

    /**
     * Busy fires on the step to exactly 0, whether that step comes from a tick or from a revision.
     */
    private fun emitBusyIfExpired(remainTime: Int) {
        if (remainTime == 0) emitEffect(CallUiEffect.Busy)
    }

    private fun startCountdown() {
        startTime = System.currentTimeMillis()
        launchOnMain {
            // One-second steps take the count down to 0. Drift from delay timing is
            // corrected by ReviseTime.
            while (stateFlowMutable.value.remainTime > 0) {
                delay(999) // 1s - 1ms for each delay
                // The count is checked again after the wait because reviseTime may have set it to
                // 0 in the meantime, and this check stops it from going negative or emitting Busy
                // twice.
                if (stateFlowMutable.value.remainTime > 0) {
                    stateFlowMutable.update { it.copy(remainTime = it.remainTime - 1) }
                    emitBusyIfExpired(stateFlowMutable.value.remainTime)
                }
            }
        }
    }

    /**
     * 修正倒数时间
     */
    private fun reviseTime() {
        launchOnMain {
            // Elapsed time is counted in whole seconds since startCountdown, so 12.5 s gives 12
            // and leaves 18.
            val elapsedTime = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            val remainTime = (30 - elapsedTime).coerceAtLeast(0)

            // A gap of 1 is accepted as normal tick lag, and only larger drift overwrites the
            // count.
            if (abs(remainTime - stateFlowMutable.value.remainTime) >= 2) {
                LogHelper.logDebug("NotifyCallVM", "reviseTime: $remainTime")
                stateFlowMutable.update { it.copy(remainTime = remainTime) }
                emitBusyIfExpired(remainTime)
            }
        }
    }

    private fun answerCall() {
        launchOnMain {
            // Sends command 2393 to the device before sending the screen to the main page.
            deviceApi?.sendSimpleCmd(2393)
            emitEffect(CallUiEffect.GoMain)
        }
    }

    fun handleIntent(intent: CallIntent) {
        when (intent) {
            // 接听
            is CallIntent.Answer -> emitGoPlay()
            // 拒绝
            is CallIntent.Reject -> answerCall()
            // 倒数
            is CallIntent.CountDown -> startCountdown()
            // 修正时间
            is CallIntent.ReviseTime -> reviseTime()
        }
    }

}
