/*
 * A PageItem that carries nothing beyond its titleRes.
 */
package app.device

data class PageCloudDuration(override val titleRes: Int) : PageItem
