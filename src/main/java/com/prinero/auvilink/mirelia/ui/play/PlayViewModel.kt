/*
 * Holds playback-screen UI state in three state flows, one each for overlay visibility
 * (PlayEvent), layout (LayoutType) and the control panel (PanelState), plus a loading flag. Taps,
 * seeks and mode switches move the layout between Column, Normal and Signal, and move the overlay
 * between portrait and landscape show/hide events. Two coroutine jobs in viewModelScope hide the
 * overlay and clear loading after five seconds. Each scheduling call cancels the previous job, so
 * only the latest timer of each kind runs. The base class supplies the voice and play-type flags
 * and the stream state; gun-ball link data is fetched on request and cached.
 */
package com.prinero.auvilink.mirelia.ui.play

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ.GunBallLinkData
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.network.LayoutType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlayViewModel(private val savedState: SavedStateHandle) : PlayViewModel2(savedState) {
    private var loadJob: Job? = null
    private var loadingResetJob: Job? = null
    /**
     * When true, onPlayClicked ignores every tap.
     */
    private var updatesPaused = false
    private val overlayStateFlow = MutableStateFlow<PlayEvent>(PlayEvent.ShowPort(false))
    val overlayState: StateFlow<PlayEvent> = overlayStateFlow.asStateFlow()
    private val loadingFlow = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingFlow.asStateFlow()
    private val playStateFlow: MutableStateFlow<LayoutType>
    val playState: StateFlow<LayoutType>
    private val areaStateFlow: MutableStateFlow<PanelState>
    val areaState: StateFlow<PanelState>
    /**
     * Calls scheduleOverlayReset before playStateFlow is assigned. This works because that method
     * only touches loadJob and overlayStateFlow, which are declared and initialized above this
     * block.
     */
    init {
        scheduleOverlayReset(true)
        playStateFlow = MutableStateFlow(if (isVoiceFlag) LayoutType.Normal else LayoutType.Column)
        playState = playStateFlow.asStateFlow()
        // In voice mode the panel starts as Normal. Otherwise it starts as Column, with the fold
        // control shown only for cloud playback.
        areaStateFlow = MutableStateFlow(
            if (isVoiceFlag) {
                PanelState.Normal(isAudioFlag.value)
            } else {
                PanelState.Column(
                    isAudioFlag.value,
                    showFold = playTypeFlow.value == PlayMode.CLOUD
                )
            }
        )
        areaState = areaStateFlow.asStateFlow()
    }
    /**
     * Filled only by storeLinkData, after requestLinkData gets a result.
     */
    var linkData: GunBallLinkData? = null
        private set
    /**
     * Toggles the portrait overlay. From HidePort it shows the overlay and restarts the auto-hide
     * timer; from ShowPort it hides it. Landscape states are left unchanged.
     */
    private fun resetOverlay(isPort: Boolean) {
        when (overlayStateFlow.value) {
            PlayEvent.HidePort -> {
                scheduleOverlayReset(true)
                overlayStateFlow.update { PlayEvent.ShowPort(isPort) }
            }

            is PlayEvent.ShowPort -> {
                overlayStateFlow.update { PlayEvent.HidePort }
            }

            else -> {}
        }
    }

    // Hides the overlay after five seconds if the connection state is still 1.
    private fun scheduleOverlayReset(isPort: Boolean) {
        // Cancelled first, even in voice mode, so a pending hide never fires after a reschedule.
        loadJob?.cancel()
        if (isVoiceFlag) return
        loadJob = viewModelScope.launch {
            delay(5000L)
            // If the stream state has changed by expiry, the overlay stays as it is.
            if (streamStateFlow.value != 1) return@launch
            overlayStateFlow.update {
                // For example, isPort = false yields HideLand with the activity's default message
                // argument.
                if (isPort) {
                    PlayEvent.HidePort
                } else PlayEvent.HideLand(IPCameraActivity.defaultMsgArg)
            }
        }
    }

    // Clears the loading flag after five seconds.
    private fun scheduleLoadingReset() {
        // Repeated calls restart the full five-second window instead of stacking timers.
        loadingResetJob?.cancel()
        loadingResetJob = viewModelScope.launch {
            delay(5000L)
            loadingFlow.update { false }
        }
    }

    /**
     * Column switches to Normal and stops auto-hide. Normal switches back to Column and restarts
     * auto-hide. A Signal layout is left unchanged.
     */
    fun toggleConnection() {
        when (playStateFlow.value) {
            LayoutType.Column -> {
                loadJob?.cancel()
                playStateFlow.update { LayoutType.Normal }
                overlayStateFlow.update { PlayEvent.ShowPort(false) }
                areaStateFlow.update { state ->
                    PanelState.Normal(
                        state.controlArea
                    )
                }
            }

            LayoutType.Normal -> {
                scheduleOverlayReset(true)
                playStateFlow.update { LayoutType.Column }
                overlayStateFlow.update { PlayEvent.ShowPort(false) }
                // The last argument is true when PTZ is unsupported, in voice mode or in cloud
                // playback. For example, a PTZ camera playing live gives false.
                areaStateFlow.update { state ->
                    PanelState.Column(
                        state.controlArea,
                        false,
                        !isSupportPtz() || isVoiceFlag || isCloudPlayback()
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * The show/hide panel helpers do nothing unless the area is in Column.
     */
    fun showAreaColumn() {
        if (areaStateFlow.value is PanelState.Column) {
            areaStateFlow.update {
                (it as PanelState.Column).copy(showPtz = true)
            }
        }
    }

    /**
     * Produces the same flags as hideAreaRow: unfold off, fold on.
     */
    fun showAreaRow() {
        if (areaStateFlow.value is PanelState.Column) {
            val column = areaStateFlow.value as PanelState.Column
            areaStateFlow.update {
                column.copy(showUnfold = false, showFold = true)
            }
        }
    }

    /**
     * Forces the Column layout from any current layout. The timer is started after the new state
     * is published.
     */
    fun restartPlayback() {
        playStateFlow.update { LayoutType.Column }
        overlayStateFlow.update { PlayEvent.ShowPort(false) }
        areaStateFlow.update { state ->
            PanelState.Column(
                state.controlArea,
                false,
                !isSupportPtz() || isVoiceFlag || isCloudPlayback()
            )
        }
        scheduleOverlayReset(true)
    }

    fun hideAreaColumn() {
        if (areaStateFlow.value is PanelState.Column) {
            areaStateFlow.update {
                (it as PanelState.Column).copy(showUnfold = true, showFold = false)
            }
        }
    }

    fun hideAreaRow() {
        if (areaStateFlow.value is PanelState.Column) {
            areaStateFlow.update {
                (it as PanelState.Column).copy(showUnfold = false, showFold = true)
            }
        }
    }


    /**
     * LiveState in a Column panel clears both fold flags. Every other case delegates to
     * PanelState.update.
     */
    fun setAreaMode(state: PlaybackSource) {
        areaStateFlow.update {
            if (state == PlaybackSource.LiveState && areaStateFlow.value is PanelState.Column) {
                (it as PanelState.Column).copy(controlArea = state, showUnfold = false, showFold = false)
            } else {
                it.update(state)
            }
        }
    }

    /**
     * Unlike onSeekTo, this does not raise loading; it only schedules the clear.
     */
    fun setPlayMode(index: Int) {
        playStateFlow.update {
            LayoutType.Signal(
                index,
                playTypeFlow.value
            )
        }
        scheduleLoadingReset()
    }

    fun setUpdatesPaused(paused: Boolean) {
        updatesPaused = paused
    }

    /**
     * In a Signal layout, it cancels auto-hide and then shows or hides the landscape overlay.
     * Otherwise the portrait overlay is shown when showLand, voice mode or cloud playback applies,
     * and hidden if none does.
     */
    fun onDisconnectState(showLand: Boolean, landArg: Int) {
        if (playStateFlow.value is LayoutType.Signal) {
            loadJob?.cancel()
            overlayStateFlow.update {
                if (showLand) {
                    PlayEvent.ShowLand(false)
                } else PlayEvent.HideLand(landArg)
            }
        } else {
            overlayStateFlow.update {
                if (showLand || (isVoiceFlag || (isCloudPlayback() ))) {
                    PlayEvent.ShowPort(false)
                } else PlayEvent.HidePort
            }
        }
    }

    /**
     * Only a Column panel is rebuilt, with flags recomputed after the base reset. Normal and Full
     * panels keep their state.
     */
    override fun resetStreamMode() {
        super.resetStreamMode()
        if (areaStateFlow.value is PanelState.Column) {
            areaStateFlow.update { state ->
                PanelState.Column(
                    state.controlArea,
                    false,
                    !isSupportPtz() || isVoiceFlag || isCloudPlayback()
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        deviceInfo?.gunBallLink?.clear()
    }

    /**
     * Column: target 0 during live play reveals PTZ; any other tap toggles the portrait overlay.
     * Signal: tapping a hidden landscape overlay shows it, raises loading unless the mode is NONE,
     * and starts the clear timer. Tapping a shown one hides it and stops loading at once. Normal:
     * nothing happens.
     */
    fun onPlayClicked(target: Int) {
        if (updatesPaused) return
        val isPrimary = target == 0
        when (playState.value) {
            LayoutType.Column -> {
                if (target == 0 && playTypeFlow.value == PlayMode.LIVE) {
                    showAreaColumn()
                } else resetOverlay(false)
            }

            is LayoutType.Signal -> {
                when (overlayState.value) {
                    is PlayEvent.HideLand -> {
                        loadJob?.cancel()
                        overlayStateFlow.update {
                            PlayEvent.ShowLand(
                                isPrimary

                            )
                        }
                        if (playTypeFlow.value != PlayMode.NONE) {
                            loadingFlow.update { true }
                        }
                        scheduleLoadingReset()
                    }

                    is PlayEvent.ShowLand -> {
                        loadJob?.cancel()
                        overlayStateFlow.update { PlayEvent.HideLand(IPCameraActivity.dismissTrigger) }
                        loadingResetJob?.cancel()
                        loadingFlow.update { false }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Reverses showAreaColumn by clearing showPtz.
     */
    fun resetAreaStyle() {
        if (areaStateFlow.value is PanelState.Column) {
            areaStateFlow.update {
                (it as PanelState.Column).copy(showPtz = false)
            }
        }
    }

    /**
     * Switches to a Signal layout at index and a Full panel that keeps the current control area.
     * Loading stays on for up to five seconds.
     */
    fun onSeekTo(index: Int) {
        playStateFlow.update { LayoutType.Signal(index, playTypeFlow.value) }
        if (playTypeFlow.value != PlayMode.NONE) {
            loadingFlow.update { true }
        }
        areaStateFlow.update { PanelState.Full(it.controlArea) }
        scheduleLoadingReset()
    }

    /**
     * The callback is never invoked when there is no device info or link object.
     */
    fun requestLinkData(callback: NonNullValueCallback<GunBallLinkData>?) {
        deviceInfo?.gunBallLink?.getData { data ->
            storeLinkData(callback, data as GunBallLinkData)
        }
    }

    private fun storeLinkData(
        callback: NonNullValueCallback<GunBallLinkData>?,
        data: GunBallLinkData
    ) {
        // Stored before the callback runs, so the callback can already read linkData.
        linkData = data
        callback?.call(data)
    }
    companion object
}
