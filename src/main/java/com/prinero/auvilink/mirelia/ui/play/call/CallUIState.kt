/*
 * Call screen title and toggle flags, replaced by copy on each change.
 */
package com.prinero.auvilink.mirelia.ui.play.call

data class CallUIState(
    val title: String,
    val mic: Boolean,
    val speaker: Boolean,
    val camera: Boolean,
    val ptz: Boolean
)
