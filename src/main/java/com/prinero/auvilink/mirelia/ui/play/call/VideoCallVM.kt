/*
 * Holds the screen state of a video call and turns each VideoCallIntent into state changes and
 * events. Audio, recording and exit go to the shared IPCViewModel as PlayEvents, while streaming
 * and sound changes go out on eventFlow4 as Toggle or Idle events. Each flag flips inside
 * MutableStateFlow.update, and the follow-up event is chosen from the value read right after.
 * Start and stop device commands go to the connection looked up by the camera's UUID.
 */
package com.prinero.auvilink.mirelia.ui.play.call

import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.ui.play.IPCViewModel
import com.prinero.auvilink.mirelia.ui.play.PlayEvent
import com.prinero.auvilink.network.DeviceManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class VideoCallVM(
    streaming: Boolean,
    private val ipcVM: IPCViewModel
) : BaseViewModel() {

    /**
     * Kept outside the UI state; it only sets the flag carried by Toggle events, so it survives
     * stopping and restarting the stream.
     */
    private var soundEnabled: Boolean = true

    /**
     * Recording starts on and audio off, so the first ToggleRecording sends Recording(false) and
     * the first ToggleAudio sends Audio(true).
     */
    private val uiState = MutableStateFlow(
        VideoCallState(
            deviceName = ipcVM.deviceInfo.strCameraName,
            audioOn = false,
            recording = true,
            streaming = streaming,
            rotated = false
        )
    )
    val uiStateFlow: StateFlow<VideoCallState> = uiState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event sent while nobody collects is lost.
     */
    private val eventChannel = MutableSharedFlow<VideoCallEvent>()
    val eventFlow4: SharedFlow<VideoCallEvent> = eventChannel.asSharedFlow()

    /**
     * Looked up once, on first use; if the lookup gives null, both device commands do nothing.
     */
    private val device by lazy {
        DeviceManager.getInstance().getConnection(ipcVM.deviceInfo.strUUID)
    }

    fun startDeviceCmd() {
        device?.let {
            launchBlock {
                // device command code for starting
                it.sendSimpleCmd(2389)
            }
        }
    }

    fun stopDeviceCmd() {
        device?.let {
            launchBlock {
                // device command code for stopping
                it.sendSimpleCmd(2387)
            }
        }
    }

    /**
     * HangUp sends Idle and Audio(false) before exiting, while Exit goes straight to exitCall.
     */
    fun handleIntent(intent: VideoCallIntent) {
        launchBlock {
            when (intent) {
                is VideoCallIntent.SendDefault -> sendDefaultAction()
                is VideoCallIntent.ToggleAudio -> toggleAudio()
                is VideoCallIntent.ClearAudio -> clearAudioToggle()
                is VideoCallIntent.ToggleRecording -> toggleRecording()
                is VideoCallIntent.ToggleStreaming -> toggleStreaming()
                is VideoCallIntent.StopStreaming -> stopStreaming()
                is VideoCallIntent.ToggleRotation -> toggleRotation()
                is VideoCallIntent.ToggleSound -> toggleSound()
                is VideoCallIntent.HangUp -> hangUp()
                is VideoCallIntent.Exit -> ipcVM.exitCall()
            }
        }
    }

    private suspend fun toggleStreaming() {
        uiState.update { state ->
            state.copy(streaming = !state.streaming)
        }
        // If streaming goes from false to true, Toggle(soundEnabled) is sent; going from true to
        // false sends Idle instead.
        if (uiState.value.streaming) {
            emitToggleEvent(soundEnabled)
        } else {
            emitIdleEvent()
        }
    }

    private suspend fun stopStreaming() {
        // Does nothing when not streaming, so repeated stops send only one Idle.
        if (uiState.value.streaming) {
            uiState.update { state -> state.copy(streaming = false) }
            emitIdleEvent()
        }
    }

    private suspend fun toggleAudio() {
        uiState.update { state ->
            state.copy(audioOn = !state.audioOn)
        }
        ipcVM.emitEvent(PlayEvent.Audio(uiState.value.audioOn))
    }

    private suspend fun clearAudioToggle() {
        // Only clears the flag and sends no Audio event to the IPCViewModel.
        if (uiState.value.audioOn) {
            uiState.update { state -> state.copy(audioOn = false) }
        }
    }

    private suspend fun toggleRecording() {
        uiState.update { state ->
            state.copy(recording = !state.recording)
        }
        ipcVM.emitEvent(PlayEvent.Recording(uiState.value.recording))
    }

    private suspend fun toggleRotation() {
        uiState.update { state ->
            state.copy(rotated = !state.rotated)
        }
    }

    private fun toggleSound() {
        soundEnabled = !soundEnabled
        // While not streaming, the new value is only stored and goes out with the next Toggle when
        // streaming starts.
        if (uiState.value.streaming) {
            emitToggleEvent(soundEnabled)
        }
    }

    private fun hangUp() {
        // Idle is sent only while streaming, audio is always turned off through the IPCViewModel,
        // and the streaming flag in uiState is left unchanged.
        if (uiState.value.streaming) {
            emitIdleEvent()
        }
        ipcVM.emitEvent(PlayEvent.Audio(false))
        ipcVM.exitCall()
    }

    private suspend fun sendDefaultAction() {
        ipcVM.emitEvent(PlayEvent.Default)
    }

    private fun emitToggleEvent(enabled: Boolean) {
        emitEvent(VideoCallEvent.Toggle(enabled))
    }

    private fun emitIdleEvent() {
        emitEvent(VideoCallEvent.Idle)
    }

    private fun emitEvent(event: VideoCallEvent) {
        // Wrapped in launchBlock so that non-suspending callers such as toggleSound and hangUp can
        // emit into the suspending shared flow.
        launchBlock {
            eventChannel.emit(event)
        }
    }
}
