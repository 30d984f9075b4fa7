package mj

import androidx.compose.ui.unit.sp

/** Text sizes of the Compose title bar. */
object PushListener {
    fun titleTextSize() = 18.sp
}
