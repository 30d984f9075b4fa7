package analytics

import android.content.Context
import android.util.Log

/**
 * Stand-in for the app's analytics service (an outside tracking service, not rebuilt): once
 * initialised, each page and event is written to the app log instead of being sent.
 */
object Analytics {
    @JvmField
    val instance: Analytics = this

    @JvmField
    val tracker: Analytics = this

    private var enabled = false
    private var userId = ""

    fun init(context: Context) {
        enabled = true
    }

    fun setUser(userId: String, accountType: String) {
        this.userId = userId
    }

    fun track(event: String) = record(event)

    fun trackPage(page: String) = record(page)

    fun logEvent(event: String) = record(event)

    fun onPageEvent(page: String) = record(page)

    private fun record(event: String) {
        if (enabled) {
            Log.d("Analytics", "$event user=$userId")
        }
    }
}
