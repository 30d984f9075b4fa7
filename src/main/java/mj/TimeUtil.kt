package mj

import androidx.compose.ui.graphics.Color

/** Colors of the alert dialog's text parts: plain text and the tappable (annotated) parts. */
object TimeUtil {
    fun currentTime() = Color(0xFF333333)

    fun currentTimestamp() = Color(0xFF00B7EE)
}
