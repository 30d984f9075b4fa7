package app.compose.statetest

/**
 * Data class equality means two states with the same title and content compare equal.
 */
data class InfoUiState(
    val title: String,
    val content: String
)
