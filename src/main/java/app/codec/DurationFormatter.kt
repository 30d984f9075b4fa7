package app.codec

import android.content.Context
import com.prinero.auvilink.mirelia.R
import java.util.Locale

/**
 * Short texts for durations and clock times on the device settings pages.
 */
object DurationFormatter {

    /** Whole minutes are given in minutes (60 gives "1" and the minute unit), others in seconds. */
    fun formatDurationShort(context: Context, seconds: Int): String =
        if (seconds >= 60 && seconds % 60 == 0) {
            "${seconds / 60}${context.getString(R.string.common_minute)}"
        } else {
            "$seconds${context.getString(R.string.common_second)}"
        }

    /** 7 and 5 give "07:05". */
    fun formatClock(hour: Int, minute: Int): String = String.format(Locale.US, "%02d:%02d", hour, minute)
}
