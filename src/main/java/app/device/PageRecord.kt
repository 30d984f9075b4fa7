/*
 * A page item whose only state is its title resource id, which is also all that equality compares.
 */
package app.device

data class PageRecord(override val titleRes: Int) : PageItem
