package com.prinero.customviews.compose

import androidx.compose.ui.graphics.Color

/**
 * A row of a plan box: label, value and the value's color, which has a fixed default.
 */
internal data class PlanUiBean(
    val textL: String, val textR: String, val color: Color = Color(0xFFF59E0B)
)
