package app.compose.statetest

/**
 * Data class equality means two states with the same title and content compare equal.
 */
data class InfoItem(
    val title: String,
    val content: String
)

/**
 * The rows of the info screen.
 */
data class InfoUiState(val items: List<InfoItem>)
