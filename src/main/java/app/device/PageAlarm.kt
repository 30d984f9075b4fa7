/*
 * Page item carrying only its titleRes value and compared by that value.
 */
package app.device

data class PageAlarm(override val titleRes: Int) : PageItem
