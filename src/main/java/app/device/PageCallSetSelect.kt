/*
 * A PageItem that carries its titleRes together with a plain title string.
 */
package app.device

data class PageCallSetSelect(override val titleRes: Int, val title: String) : PageItem
