package app.compose.statetest

/**
 * Represent UI state for a button list item.
 *
 * @property text button label.
 * @property event callback invoked when the button is clicked.
 */
data class ButtonUiState(
    val text: String,
    val event: () -> Unit
)

/**
 * The buttons of the button screen.
 */
data class ButtonScreenData(val buttons: List<ButtonUiState>)
