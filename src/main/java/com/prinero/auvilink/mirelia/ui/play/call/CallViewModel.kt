/*
 * Holds the call screen's toggle state and turns user intents into player events and preview
 * events. Each handler flips a flag in uiState, then reads the updated value to choose what to
 * send. Mic and speaker changes go to ipcVM as PlayUiEvents, while camera and side changes go out
 * on eventFlow as CallEvents. The device command methods look up the camera by ipcVM's device UUID
 * and do nothing when none is found.
 */
package com.prinero.auvilink.mirelia.ui.play.call

import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.ui.play.PlayUiEvent
import com.prinero.auvilink.mirelia.ui.play.PlayViewModel2
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CallViewModel(
    cameraOn: Boolean,
    private val ipcVM: PlayViewModel2
) : BaseViewModel() {
    /**
     * Value passed in StartPreview, kept across camera toggles so turning the camera back on
     * reuses the last flipped value.
     */
    private var isFont = true
    private val uiState = MutableStateFlow(
        CallUIState(
            title = ipcVM.device.strCameraName,
            mic = false,
            speaker = true,
            camera = cameraOn,
            ptz = false
        )
    )

    val stateFlow = uiState.asStateFlow()

    /**
     * Has no replay or buffer, so emit suspends until collectors receive it, and an event emitted
     * with no collector is lost.
     */
    private val events3 = MutableSharedFlow<CallEvent>()
    val eventFlow = events3.asSharedFlow()

    /**
     * Resolved once on first use, and a null result is cached too, so the lookup is not retried.
     */
    private val device: CameraDevice? by lazy {
        CameraManager.getInstance().getCamera(ipcVM.device.strUUID)
    }

    private suspend fun doToggleCamera() {
        uiState.update {
            it.copy(camera = !it.camera)
        }
        // Reads the updated value: a camera flag that goes from false to true emits
        // StartPreview(isFont), and one that goes from true to false emits StopPreview.
        if (uiState.value.camera) {
            emitStartPreview(isFont)
        } else {
            emitStopPreview()
        }
    }

    private suspend fun doTurnOffCamera() {
        // Acts only when the camera is on, so repeated closes emit no extra StopPreview.
        if (uiState.value.camera) {
            uiState.update {
                it.copy(camera = false)
            }
            emitStopPreview()
        }
    }

    private suspend fun doToggleMic() {
        uiState.update {
            it.copy(mic = !it.mic)
        }
        // Sends the new mic value to the player; for example, false becoming true sends
        // RecordVoiceEvent(true).
        ipcVM.sendUiEvent(PlayUiEvent.RecordVoiceEvent(uiState.value.mic))
    }

    private suspend fun doTurnOffMic() {
        if (uiState.value.mic) {
            uiState.update {
                it.copy(mic = false)
            }
        }
    }

    private suspend fun doTogglePtz() {
        uiState.update {
            it.copy(ptz = !it.ptz)
        }
    }

    private fun doStopCall() {
        // The preview is stopped before recording is turned off and the call exits on the player.
        if (uiState.value.camera) {
            emitStopPreview()
        }
        ipcVM.sendUiEvent(PlayUiEvent.RecordVoiceEvent(false))
        ipcVM.exitCall()
    }

    private fun emitEvent(event: CallEvent) {
        // Emission runs in a new coroutine, so callers return before collectors see the event.
        launchOnMain {
            events3.emit(event)
        }
    }

    private suspend fun doStartCall() {
        ipcVM.sendUiEvent(PlayUiEvent.ShotEvent)
    }

    private suspend fun doToggleSpeaker() {
        uiState.update {
            it.copy(speaker = !it.speaker)
        }
        ipcVM.sendUiEvent(PlayUiEvent.SpeakerSwitchEvent(uiState.value.speaker))
    }

    private fun emitStartPreview(isFont: Boolean) {
        val event = CallEvent.StartPreview(isFont)
        emitEvent(event)
    }

    private fun emitStopPreview() {
        val event = CallEvent.StopPreview
        emitEvent(event)
    }

    private fun flipPreview() {
        // Flips the value and re-emits StartPreview; for example, true becoming false sends
        // StartPreview(false).
        isFont = !isFont
        emitStartPreview(isFont)
    }

    fun enableCmd() {
        device?.let {
            launchOnMain {
                it.sendSimpleCmd(2389)
            }
        }
    }

    fun disableCmd() {
        device?.let {
            launchOnMain {
                it.sendSimpleCmd(2387)
            }
        }
    }

    /**
     * Each intent runs in its own coroutine. ExitCall only calls exitCall, without the preview and
     * recording shutdown that RejectClick performs.
     */
    fun handleIntent(intent: CallEvent2) {
        launchOnMain {
            when (intent) {
                is CallEvent2.ShotClick -> doStartCall()
                is CallEvent2.MicClick -> doToggleMic()
                is CallEvent2.MicClose -> doTurnOffMic()
                is CallEvent2.SpeakerClick -> doToggleSpeaker()
                is CallEvent2.CameraClick -> doToggleCamera()
                is CallEvent2.CameraClose -> doTurnOffCamera()
                is CallEvent2.PtzClick -> doTogglePtz()
                is CallEvent2.SwitchClick -> flipPreview()
                is CallEvent2.RejectClick -> doStopCall()
                is CallEvent2.ExitCall -> {
                    ipcVM.exitCall()
                }
            }
        }
    }

}
