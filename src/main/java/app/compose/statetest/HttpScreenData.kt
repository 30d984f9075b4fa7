/*
 * Bundles the commit callback and response stream that DebugScreen hands to HttpView.
 */
package app.compose.statetest

import kotlinx.coroutines.flow.StateFlow

/**
 * onCommit takes a string plus string-string-boolean triples; response exposes the latest string.
 */
data class HttpScreenData(
    val onCommit: (String, List<Triple<String, String, Boolean>>) -> Unit,
    val response: StateFlow<String>
)
