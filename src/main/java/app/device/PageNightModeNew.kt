/*
 * PageItem that carries only the title resource id for the newer night mode page.
 */
package app.device

data class PageNightModeNew(
    override val titleRes: Int
) : PageItem
