/*
 * A PageItem that carries nothing beyond its titleRes.
 */
package app.device

data class PageInfrared(override val titleRes: Int) : PageItem
