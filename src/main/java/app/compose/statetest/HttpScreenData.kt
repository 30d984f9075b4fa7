package app.compose.statetest

import kotlinx.coroutines.flow.Flow

/**
 * response is typed Flow<*>, so collectors receive elements of unknown type.
 */
data class HttpScreenData(
    val onCommit: (String, String) -> Unit,
    val response: Flow<*>
)
