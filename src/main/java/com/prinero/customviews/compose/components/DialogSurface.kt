/*
 * Draws a rounded, colored background behind dialog content and insets that content by a set
 * padding. The second overload takes one vertical and one horizontal padding, copies them onto the
 * four sides and delegates to the first, so both overloads share one drawing path.
 */
package com.prinero.customviews.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Rounded, colored surface for dialog content, with its own padding on each side.
 */
@Composable
fun DialogSurface(
    paddingStart: Dp = 22.dp,
    paddingEnd: Dp = 22.dp,
    paddingTop: Dp = 18.dp,
    paddingBottom: Dp = 18.dp,
    cornerRadius: Dp = 15.dp,
    color: Color = Color.White,
    content: @Composable () -> Unit,
) {
    // Background comes before padding in the chain, so the color fills the whole rounded shape
    // including the padded margin; swapping the two would leave the margin uncolored.
    Box(
        modifier = Modifier
            .background(color, RoundedCornerShape(cornerRadius))
            .padding(
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom,
            ),
    ) {
        // Content is laid out inside the padding, but nothing clips it to the rounded shape.
        content()
    }
}

/** Same as [DialogSurface], with one padding for top and bottom and one for both sides. */
@Composable
fun DialogSurface(
    verticalPadding: Dp = 22.dp,
    horizontalPadding: Dp = 22.dp,
    cornerRadius: Dp = 15.dp,
    color: Color = Color.White,
    content: @Composable () -> Unit,
) {
    // Defaults differ: this overload gives 22dp on every side, while the four-sided one defaults
    // top and bottom to 18dp.
    DialogSurface(
        paddingStart = horizontalPadding,
        paddingEnd = horizontalPadding,
        paddingTop = verticalPadding,
        paddingBottom = verticalPadding,
        cornerRadius = cornerRadius,
        color = color,
        content = content,
    )
}
