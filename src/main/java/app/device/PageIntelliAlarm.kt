/*
 * A PageItem that carries nothing beyond its titleRes.
 */
package app.device

data class PageIntelliAlarm(override val titleRes: Int) : PageItem
