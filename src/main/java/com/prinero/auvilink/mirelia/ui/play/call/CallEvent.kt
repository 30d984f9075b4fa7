/*
 * Events the call view model emits to start or stop the preview.
 */
package com.prinero.auvilink.mirelia.ui.play.call

sealed class CallEvent {
    data class StartPreview(val isFont: Boolean) : CallEvent()
    data object StopPreview : CallEvent()
}
