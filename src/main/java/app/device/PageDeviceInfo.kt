/*
 * A PageItem that carries nothing beyond its titleRes.
 */
package app.device

data class PageDeviceInfo(override val titleRes: Int) : PageItem
