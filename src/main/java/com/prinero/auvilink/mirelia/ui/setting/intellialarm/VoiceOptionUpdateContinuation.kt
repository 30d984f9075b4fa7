/*
 * Builds a voice option from isOpen and two localized strings from vm, then emits it into vm's
 * mutable UI state.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R

internal class VoiceOptionUpdateContinuation(private val isOpen: Boolean, private val vm: AlarmLpVM) {
    suspend operator fun invoke() {
        val voiceOption = VoiceOption(
            enable = isOpen,
            nameUsed = vm.getStringById(R.string.WARNING),
            nameExtra = vm.getStringById(R.string.SETTING_INTELLI_VOICE),
        )
        // Start a fresh state while loading, otherwise replace only the voice option
        val newState = when (vm.getMutableUiState().value) {
            // A Loading state becomes a new Success with false as its first flag and this option
            // as its only non-null value. An existing Success keeps all of its other fields.
            AlarmLpUIState.Loading ->
                AlarmLpUIState.Success(false, null, null, null, null, null, voiceOption, null, null, null)

            is AlarmLpUIState.Success ->
                (vm.getMutableUiState().value as AlarmLpUIState.Success).copy(voice = voiceOption)
        }
        vm.getMutableUiState().emit(newState)
    }
}
