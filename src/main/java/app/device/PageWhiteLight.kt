/*
 * A PageItem whose only data is its title resource id.
 */
package app.device

data class PageWhiteLight(override val titleRes: Int) : PageItem
