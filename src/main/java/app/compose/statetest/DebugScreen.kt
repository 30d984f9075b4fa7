package app.compose.statetest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Maintain debug screen state and delegate rendering to screen-specific composables.
 *
 * @param testScreen data for the test screen.
 * @param debugScreen data for the debug screen.
 * @param infoScreen data for the info screen.
 * @param httpScreenData data for the HTTP screen.
 * @param codecScreenData data for the codec screen.
 * @param buttonScreenData data for the button screen.
 * @param showExtras show the extra navigation buttons when true.
 */
@Composable
fun DebugScreen(
    testScreen: StateDataList,
    debugScreen: StateDataList,
    infoScreen: InfoUiState,
    httpScreenData: HttpScreenData,
    codecScreenData: CodecScreenData,
    buttonScreenData: ButtonScreenData,
    showExtras: Boolean = true
) {
    // Remember the current screen selection for navigation.
    val currentScreen = remember { mutableStateOf<EmptySealedBase>(StatusBarBinding) }
    // Render the selected screen view based on current state.
    when (getCurrentScreen(currentScreen)) {
        is StatusBarBinding -> HomeScreenView(showExtras = showExtras, onScreenChange = { updateScreen(currentScreen, it) })
        // Render the test screen view.
        is TestScreenState -> StateTestView(testScreen)
        // Render the debug screen view.
        is PlayPresenter -> StateTestView(debugScreen)
        // Render the info screen view.
        is FrameCallback -> InfoTestView(infoScreen)
        // Render the HTTP screen view.
        is TopBarBinding -> HttpView(httpScreenData)
        // Render the codec screen view.
        is PacketWriter -> CodecTestView(codecScreenData)
        // Render the button screen view.
        is AlarmAreaState -> ButtonTestView(buttonScreenData)
    }
}

/**
 * Read the current screen from state.
 *
 * @param state mutable screen state holder.
 * @return current screen state.
 */
private fun getCurrentScreen(state: MutableState<EmptySealedBase>): EmptySealedBase {
    // Return the current screen selection.
    return state.value
}

/**
 * Write the current screen into state.
 *
 * @param state mutable screen state holder.
 * @param screen new screen state value.
 */
private fun setCurrentScreen(state: MutableState<EmptySealedBase>, screen: EmptySealedBase) {
    // Store the new screen selection.
    state.value = screen
}

/**
 * Apply screen updates by reassigning state.
 *
 * @param state mutable screen state holder.
 * @param screen new screen state value.
 */
private fun updateScreen(state: MutableState<EmptySealedBase>, screen: EmptySealedBase) {
    // Update the screen selection through the setter.
    setCurrentScreen(state, screen)
}

/**
 * Render the home screen with navigation buttons.
 *
 * @param showExtras show the extra navigation buttons when true.
 * @param onScreenChange callback for selecting a new screen.
 */
@Composable
fun HomeScreenView(showExtras: Boolean, onScreenChange: (EmptySealedBase) -> Unit) {
    // Lay out the home screen buttons.
    Column(
        // Fill width and align items at the top.
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Build the test screen navigation button.
        Button({ dispatchDebugSelection(onScreenChange) }, content = DebugScreenSingletons.labelButton1)
        // Build the info navigation button.
        Button({ dispatchInfoSelection(onScreenChange) }, content = DebugScreenSingletons.labelButton2)
        // Render the extra navigation buttons when enabled.
        if (showExtras) {
            // Render the debug screen navigation button.
            Button({ dispatchHomeSelection(onScreenChange) }, content = DebugScreenSingletons.labelButton3)
            // Render the HTTP navigation button.
            Button({ dispatchHttpSelection(onScreenChange) }, content = DebugScreenSingletons.labelButton4)
            // Render the codec navigation button.
            Button({ dispatchCodecSelection(onScreenChange) }, content = DebugScreenSingletons.labelButton5)
            // Render the button screen navigation button.
            Button({ dispatchButtonSelection(onScreenChange) }, content = DebugScreenSingletons.labelButton6)
        }
    }
}

/**
 * Notify navigation to the debug screen.
 *
 * @param onScreenChange callback for selecting a new screen.
 */
private fun dispatchHomeSelection(onScreenChange: (EmptySealedBase) -> Unit) {
    // Select the debug screen.
    onScreenChange(PlayPresenter)
}

/**
 * Notify navigation to the HTTP screen.
 *
 * @param onScreenChange callback for selecting a new screen.
 */
private fun dispatchHttpSelection(onScreenChange: (EmptySealedBase) -> Unit) {
    // Select the HTTP screen.
    onScreenChange(TopBarBinding)
}

/**
 * Notify navigation to the codec screen.
 *
 * @param onScreenChange callback for selecting a new screen.
 */
private fun dispatchCodecSelection(onScreenChange: (EmptySealedBase) -> Unit) {
    // Select the codec screen.
    onScreenChange(PacketWriter)
}

/**
 * Notify navigation to the button screen.
 *
 * @param onScreenChange callback for selecting a new screen.
 */
private fun dispatchButtonSelection(onScreenChange: (EmptySealedBase) -> Unit) {
    // Select the button screen.
    onScreenChange(AlarmAreaState)
}

/**
 * Notify navigation to the test screen.
 *
 * @param onScreenChange callback for selecting a new screen.
 */
private fun dispatchDebugSelection(onScreenChange: (EmptySealedBase) -> Unit) {
    // Select the test screen.
    onScreenChange(TestScreenState)
}

/**
 * Notify navigation to the info screen.
 *
 * @param onScreenChange callback for selecting a new screen.
 */
private fun dispatchInfoSelection(onScreenChange: (EmptySealedBase) -> Unit) {
    // Select the info screen.
    onScreenChange(FrameCallback)
}
