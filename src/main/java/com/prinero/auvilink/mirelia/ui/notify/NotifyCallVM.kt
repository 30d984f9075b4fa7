/*
 * Runs an incoming bell-call screen for the device in bellCallVM. It keeps a 30-second countdown
 * in countdownState, sends one-shot NotifyEvent values on eventFlow, and sends a device command
 * when the call is accepted. The UI passes NotifyIntent values to handleIntent, which routes each
 * one to a single private action. StartCountdown should come before ReviseTime, because reviseTime
 * measures elapsed time from the startTime that startCountdown records.
 */
package com.prinero.auvilink.mirelia.ui.notify

import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.network.DeviceConnection
import com.prinero.auvilink.network.DeviceManager
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.DateUtils
import com.prinero.util.LogHelper
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class NotifyCallVM(
    private val bellCallVM: BellCallVM
) : BaseViewModel() {
    companion object {
        /**
         * Countdown length in seconds. It is both the number of ticks in startCountdown and the
         * base from which reviseTime subtracts elapsed seconds.
         */
        private const val MAX_SECONDS = 30
    }

    private var startTime: Long = 0

    private val prefs by lazy {
        createPrefs()
    }

    /**
     * Starts at the full 30 seconds, with timeDes formatted from the bell call's timestamp.
     */
    private val countdownState = MutableStateFlow(
        CountdownState(
            timeDes = DateUtils.timestamp2DateTimeFormat(bellCallVM.timestamp),
            remaining = MAX_SECONDS
        )
    )
    val countdown = countdownState.asStateFlow()

    private val eventFlow = MutableSharedFlow<NotifyEvent>()
    val events = eventFlow.asSharedFlow()

    val device by lazy {
        createDeviceApi()
    }

    private fun createDeviceApi(): DeviceConnection? {
        return DeviceManager.getInstance().getDevice(bellCallVM.deviceId)
    }

    private fun onCountdownTick(remaining: Int) {
        if (remaining == 0) {
            emitEvent(NotifyEvent.Finished)
        }
    }

    /**
     * Thirty ticks of 999 ms, about 29.97 s, stopping once remaining reaches zero. Delays can run
     * long, so reviseTime resynchronises against startTime.
     */
    private fun startCountdown() {
        startTime = System.currentTimeMillis()
        launchBlock {
            repeat(MAX_SECONDS) {
                delay(999)
                // Stops early if reviseTime has already set the count to zero.
                if (countdownState.value.remaining <= 0) return@launchBlock
                countdownState.update {
                    it.copy(
                        remaining = it.remaining - 1
                    )
                }
                // Counting down from 30, this reaches zero on the thirtieth tick and emits
                // Finished.
                if (countdownState.value.remaining == 0) {
                    onCountdownTick(0)
                    return@launchBlock
                }
            }
            onCountdownTick(countdownState.value.remaining)
        }
    }

    private fun sendDeviceCommand() {
        launchBlock {
            // When DeviceManager has no connection for deviceId, device is null and the command is
            // skipped, but Accept is still emitted.
            device?.sendSimpleCmd(2393)
            emitEvent(NotifyEvent.Accept)
        }
    }

    private fun reviseTime() {
        launchBlock {
            // For example, 12,400 ms after the start, 12400 / 1000 gives 12 whole seconds, so
            // remaining is 18.
            var remaining = MAX_SECONDS - ((System.currentTimeMillis() - startTime) / 1000).toInt()
            if (remaining <= 0) {
                remaining = 0
            }

            // Only drifts of two seconds or more are corrected, for example 21 shown against 18
            // computed. Smaller gaps are left to the ticking loop.
            if (abs(remaining - countdownState.value.remaining) >= 2) {
                LogHelper.d("NotifyCallVM" ,"reviseTime: $remaining")
                countdownState.update {
                    it.copy(remaining = remaining)
                }
                onCountdownTick(remaining)
            }
        }
    }


    /**
     * With no replay, an event emitted while nothing is collecting events is dropped.
     */
    private fun emitEvent(event: NotifyEvent) {
        launchBlock {
            eventFlow.emit(event)
        }
    }

    private fun emitCancel() {
        emitEvent(NotifyEvent.Cancel)
    }

    private fun createPrefs() : SharedPrefHelper {
        return SharedPrefHelper.getInstance(AppConst.getAppContext())
    }

    fun handleIntent(intent: NotifyIntent) {
        when(intent) {
            is NotifyIntent.Cancel -> emitCancel()
            is NotifyIntent.Accept -> sendDeviceCommand()
            is NotifyIntent.StartCountdown -> startCountdown()
            is NotifyIntent.ReviseTime -> reviseTime()
        }
    }
}
