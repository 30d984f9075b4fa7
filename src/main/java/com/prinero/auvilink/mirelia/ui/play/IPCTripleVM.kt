/*
 * A view model for a camera playback screen that keeps four state flows for the UI to collect:
 * connection, preview, play info and overlay visibility. Callers feed it events such as connection
 * state codes, retry clicks, errors, play-type changes and mode changes, and each method rewrites
 * one or more flows. Two 5-second coroutine timers in viewModelScope run alongside: portJob moves
 * the preview to Idle or to a timeout Error, and delayJob hides the overlay. Restarting a timer
 * cancels the previous one, so only one of each kind is pending. The playType and playStatus
 * fields are read whenever new play info is built.
 */
package com.prinero.auvilink.mirelia.ui.play

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ
import com.prinero.auvilink.mirelia.common.Callback
import com.prinero.auvilink.network.ConnectState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class IPCTripleVM(
    deviceInfo: DeviceInfo, pushUrl: String, channel: Int, streamType: Int,
    windowIndex: Int, playHistoryCB: Callback, autoPlay: Boolean,
) : IPCViewModel(deviceInfo, pushUrl, channel, streamType, windowIndex, playHistoryCB, autoPlay) {

    companion object

    // playback state and mode
    private var playType: PlayType = PlayType.LIVE

    // connection state (Flow)
    private val connectState = MutableStateFlow<ConnectState>(ConnectState.Connecting)
    val connectStateFlow: StateFlow<ConnectState> = connectState.asStateFlow()

    // preview state (Flow)
    private val previewState = MutableStateFlow<PreviewState>(PreviewState.Loading(false))
    val previewStateFlow: StateFlow<PreviewState> = previewState.asStateFlow()

    // play mode and play type (Flow)
    private val playInfoState = MutableStateFlow<PlayInfo>(PlayInfo.Ready(playStatus, playType))
    val playInfoFlow: StateFlow<PlayInfo> = playInfoState.asStateFlow()

    // visibility (Flow)
    private val visibleState = MutableStateFlow(false)
    val visibleFlow: StateFlow<Boolean> = visibleState.asStateFlow()

    // link data from gun-ball device
    var lastLinkData: GunBallLinkJ.GunBallLinkData? = null
        private set

    /**
     * While true, onConnectStateChanged returns at once; it is changed only through
     * setIgnoreStateUpdates.
     */
    private var ignoreStateUpdates = false
    /**
     * The pending preview timer, replaced by restartPortJob and cancelled without replacement when
     * a retry moves Connecting to Idle.
     */
    private var portJob: Job? = null
    private var delayJob: Job? = null

    /**
     * Arms the timer at construction, so the initial Loading(false) preview turns Idle if nothing
     * changes it within 5 s.
     */
    init { restartPortJob(true) }

    /**
     * Toggles the preview between Loading and Idle. From Idle it also re-arms the timer and loads
     * with the given port flag, so two calls starting from Loading end in Loading(isPort) with a
     * fresh 5 s timer.
     */
    private fun syncPreviewState(isPort: Boolean) {
        when (previewStateFlow.value) {
            is PreviewState.Loading -> previewState.update { PreviewState.Idle }
            is PreviewState.Idle -> {
                restartPortJob(true)
                previewState.update { PreviewState.Loading(isPort) }
            }
            else -> {} // ignore while Playing or Error
        }
    }

    /**
     * After 5 s the preview is replaced whatever it holds by then: Idle when isPort is true,
     * otherwise Error(TIMEOUT_ERROR). Cancelling first keeps an older timer from overwriting the
     * state a later call set.
     */
    private fun restartPortJob(isPort: Boolean) {
        portJob?.cancel()
        portJob = viewModelScope.launch {
            delay(5000)
            previewState.update {
                if (isPort) PreviewState.Idle
                else PreviewState.Error(IPCameraActivity.TIMEOUT_ERROR)
            }
        }
    }

    /** Hides the overlay after 5 s */
    private fun scheduleVisibilityOff() {
        delayJob?.cancel()
        delayJob = viewModelScope.launch {
            delay(5000)
            visibleState.update { false }
        }
    }

    /** Moves to Connecting and resets the preview to loading. */
    fun startPlayback() {
        connectState.update { ConnectState.Connecting }
        // History playback forces mode 3 and sets playStatus to 3; other types keep the current
        // mode.
        val mode = if (playType == PlayType.HISTORY) {
            playStatus = 3
            3
        } else {
            playInfoState.value.mode
        }
        previewState.update { PreviewState.Loading(false) }
        restartPortJob(true)
        // The rebuilt Ready keeps the playType stored in the previous play info, not the field.
        playInfoState.update { PlayInfo.Ready(mode, it.playType) }
    }

    /** Sets the play mode to 0. */
    fun stopPlayback() {
        playInfoState.update { it.update(playType, 0) }
    }

    /** Sets the play mode to 3 or 4 depending on the last mode. */
    fun selectStream() {
        // For example, lastMode 1 gives mode 3 and any other value gives 4.
        playInfoState.update { it.update(playType, if (lastMode == 1) 3 else 4) }
    }

    /** Marks the connection as failed and schedules the overlay to hide. */
    fun setConnectFailed(errorCode: Int) {
        connectState.update { ConnectState.Failed(errorCode, playType) }
        scheduleVisibilityOff()
    }

    /** Updates preview and visibility state for a new state code; code 0 counts as port mode. */
    fun onConnectStateChanged(stateCode: Int) {
        if (ignoreStateUpdates) return
        val isPort = stateCode == 0
        when (connectStateFlow.value) {
            ConnectState.Connecting -> {
                // Mode 6 is set only for code 0 in live playback when autoPlay is off.
                if (stateCode == 0 && playType == PlayType.LIVE && !autoPlay) {
                    playInfoState.update { it.update(playType, 6) }
                }
                syncPreviewState(isPort)
            }
            is ConnectState.Failed -> {
                // After a failure, a playing preview becomes an interrupted error and hides the
                // overlay at once, dropping any pending hide. An error preview switches back to
                // Playing with a timer that turns it into a timeout error after 5 s unless it is
                // re-armed.
                when (previewStateFlow.value) {
                    is PreviewState.Playing -> {
                        previewState.update { PreviewState.Error(IPCameraActivity.INTERRUPTED_ERROR) }
                        delayJob?.cancel()
                        visibleState.update { false }
                    }
                    is PreviewState.Error -> {
                        restartPortJob(false)
                        previewState.update { PreviewState.Playing(isPort) }
                        visibleState.update { true }
                        scheduleVisibilityOff()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    fun setIgnoreStateUpdates(ignore: Boolean) { ignoreStateUpdates = ignore }

    /** Resets the play status and play mode to 0 while the play info is Ready. */
    fun resetHistoryPosition() {
        // Does nothing unless the play info is Ready.
        val current = playInfoState.value as? PlayInfo.Ready ?: return
        playInfoState.update { s ->
            playStatus = 0
            s.update(current.playType, 0)
        }
    }

    // ============== UI-state methods ==============

    /** Marks the connection as failed and shows the overlay in playing state. */
    fun showConnectError(errorCode: Int) {
        connectState.update { ConnectState.Failed(errorCode, playType) }
        restartPortJob(false)
        previewState.update { PreviewState.Playing(false) }
        // The play info becomes Failed but keeps its mode and play type.
        playInfoState.update { PlayInfo.Failed(it.mode, it.playType) }
        visibleState.update { true }
        scheduleVisibilityOff()
    }

    /** Request link data from gun-ball device */
    fun requestLinkData(callback: Callback?) {
        // The data is cast to GunBallLinkData and stored before the callback runs, so lastLinkData
        // is already current inside the callback.
        deviceInfo?.funBean?.getData { data ->
            val linkData = data as GunBallLinkJ.GunBallLinkData
            lastLinkData = linkData
            callback?.call(linkData)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the device's funBean after the parent's cleanup.
        deviceInfo?.funBean?.clear()
    }

    /** Set play type and update play state */
    fun setPlayType(type: PlayType) {
        // The field is set before the flow, so later calls that read playType see the new type.
        playType = type
        playInfoState.update { it.update(type) }
    }

    /** Sets the play mode to 6. */
    fun switchToLive() {
        playInfoState.update { it.update(playType, 6) }
    }

    /** Update play mode */
    fun updatePlayMode(mode: Int, playbackMode: Int) {
        // For example, mode 0 on a device that is not special becomes 5, and mode 3 with
        // playbackMode 0 becomes 4; every other pair passes through unchanged.
        val sanitized = when {
            mode == 0 && !isSpecialDevice() -> 5
            mode == 3 && playbackMode == 0 -> 4
            else -> mode
        }
        playInfoState.update { it.update(playType, sanitized) }
    }

    /** Switches between Idle and Connecting depending on the current connection state */
    fun onRetryClicked() {
        // Idle moves to Connecting with a fresh timer, Connecting moves back to Idle with the
        // timer cancelled, and Failed is ignored.
        when (connectStateFlow.value) {
            is ConnectState.Idle -> {
                restartPortJob(true)
                connectState.update { ConnectState.Connecting }
                // The mode resets to 4 with autoPlay, otherwise to -1.
                playInfoState.update { it.reset(playType, if (autoPlay) 4 else -1) }
                previewState.update { PreviewState.Loading(false) }
            }
            is ConnectState.Connecting -> {
                portJob?.cancel()
                connectState.update { ConnectState.Idle }
                // History gives mode 3, cloud gives 4, and black gives 3 or 4 by lastMode; each of
                // these also sets playStatus to 3. Otherwise the current mode is kept, and
                // playStatus is used instead when that mode is -1.
                val mode = when {
                    playType == PlayType.HISTORY -> { playStatus = 3; 3 }
                    playType == PlayType.CLOUD -> { playStatus = 3; 4 }
                    playType == PlayType.BLACK -> { playStatus = 3; if (lastMode == 1) 3 else 4 }
                    playInfoState.value.mode == -1 -> playStatus
                    else -> playInfoState.value.mode
                }
                playInfoState.update { it.reset(playType, mode) }
                previewState.update { PreviewState.Loading(false) }
            }
            else -> {}
        }
    }
}
