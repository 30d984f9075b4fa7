/*
 * A PageItem that carries nothing beyond its titleRes.
 */
package app.device

data class PageCallSet(override val titleRes: Int) : PageItem
