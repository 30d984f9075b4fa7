package app.compose.statetest

/**
 * Represent UI state for state-test rows.
 *
 * @property text text of the row.
 * @property stateData state payload for the row.
 */
data class StateUiState(
    val text: String,
    val stateData: ScreenState
)
