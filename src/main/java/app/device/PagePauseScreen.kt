/*
 * PageItem that carries only the title resource id for the pause screen page.
 */
package app.device

data class PagePauseScreen(
    override val titleRes: Int
) : PageItem
