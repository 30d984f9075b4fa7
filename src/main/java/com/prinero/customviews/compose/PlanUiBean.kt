package com.prinero.customviews.compose

import androidx.compose.ui.graphics.Color

/**
 * Private, so usable only inside this file; color has a fixed default.
 */
private data class PlanUIBean(
    val textL: String, val textR: String, val color: Color = Color(0xFFF59E0B)
)
