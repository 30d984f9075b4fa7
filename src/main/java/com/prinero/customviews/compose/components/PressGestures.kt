package com.prinero.customviews.compose.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange

/**
 * For each gesture, reports the first down, then every move of that pointer once it has moved
 * at least [touchSlop] in total, and finally the pointer's release.
 */
suspend fun PointerInputScope.detectPressGestures(
    onDown: (PointerInputChange) -> Unit,
    onTouch: (PointerInputChange) -> Unit,
    onUp: () -> Unit,
    touchSlop: Float = viewConfiguration.touchSlop * 3,
) {
    awaitEachGesture {
        // Consumed downs still start a gesture, so other handlers cannot suppress onDown.
        val down = awaitFirstDown(requireUnconsumed = false)
        onDown(down)
        var offset = Offset.Zero
        val pointerId = down.id
        while (true) {
            val event = awaitPointerEvent()
            // Events without the first pointer are skipped, so other fingers are never reported.
            val dragEvent = event.changes.firstOrNull { it.id == pointerId } ?: continue
            if (dragEvent.changedToUpIgnoreConsumed()) {
                onUp()
                break
            }
            // Deltas sum to the net displacement from the down point, so moving back inside the
            // slop stops onTouch again.
            offset += dragEvent.positionChange()
            if (offset.getDistance() >= touchSlop) {
                onTouch(dragEvent)
            }
        }
    }
}
