/*
 * Pairs the codec screen's UI state with a save callback that takes three Int values.
 */
package app.compose.statetest

data class CodecScreenData(
    val codecUiState: CodecUiState,
    val onSaveCodec: (Int, Int, Int) -> Unit
)
