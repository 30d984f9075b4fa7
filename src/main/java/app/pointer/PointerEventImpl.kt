/*
 * Holds a pointer id, uptime, type code and the source MotionEvent as a PointerInputChange.
 */
package app.pointer

import android.view.MotionEvent

class PointerEventImpl(
    private val id: Long,
    private val uptimeMillis: Long,
    private val type: Int,
    private val event: MotionEvent,
) : PointerInputChange
