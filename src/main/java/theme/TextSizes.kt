package theme

import androidx.compose.ui.unit.sp

/** Text sizes of the Compose title bar. */
object TextSizes {
    fun titleTextSize() = 18.sp
}
