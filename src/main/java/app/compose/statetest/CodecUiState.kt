/*
 * Bundles three integers and a string list into one immutable data value.
 */
package app.compose.statetest

data class CodecUiState(
    val codecDe: Int,
    val codecer: List<String>,
    val codecerDe: Int,
    val recordDe: Int
)
