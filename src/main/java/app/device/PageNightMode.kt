/*
 * PageItem that carries only the title resource id for the night mode page.
 */
package app.device

data class PageNightMode(
    override val titleRes: Int
) : PageItem
