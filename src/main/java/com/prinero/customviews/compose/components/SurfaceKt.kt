/*
 * Builds padded, colored containers for composable content: a plain background box, a rounded
 * card, and a rounded card with a gray title bar above its content. Each card function draws a
 * flat Surface with no elevation or border, pushed down by a top margin. It then hands its
 * padding, optional click handler and content to a private composable that lays out the inner box.
 * Clicks are enabled only when a handler is passed.
 */
package com.prinero.customviews.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.surfaceBackground

/**
 * The background is applied before the padding, so the color also fills the padded area. With the
 * defaults, content sits 15dp in from each side and 12dp from the top and bottom, and the corners
 * stay square.
 */
@Composable
fun baseSurface(
    start: Dp = 15.dp,
    top: Dp = 12.dp,
    end: Dp = 15.dp,
    bottom: Dp = 12.dp,
    color: Color = surfaceBackground,
    content: @Composable () -> Unit,
) {
    // The modifier chain starts from a new Modifier, so callers cannot add their own size or
    // alignment to this box.
    Box(
        modifier = androidx.compose.ui.Modifier
            .background(color)
            .padding(start = start, top = top, end = end, bottom = bottom),
    ) {
        content()
    }
}

/**
 * outerTop pads outside the Surface's shape, so it works as an unpainted margin above the card.
 * The paddings are applied inside the card's shape.
 */
@Composable
fun cardSurface(
    outerTop: Dp = 0.dp,
    paddingStart: Dp = 15.dp,
    paddingTop: Dp = 0.dp,
    paddingEnd: Dp = 15.dp,
    paddingBottom: Dp = 0.dp,
    cornerRadius: Dp = 10.dp,
    color: Color = Color.White,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = androidx.compose.ui.Modifier.padding(top = outerTop),
        shape = RoundedCornerShape(cornerRadius),
        color = color,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
        content = {
            cardSurfaceContent(
                onClick = onClick,
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom,
                content = content,
            )
        },
    )
}

@Composable
private fun cardSurfaceContent(
    onClick: (() -> Unit)?,
    start: Dp,
    top: Dp,
    end: Dp,
    bottom: Dp,
    content: @Composable () -> Unit,
) {
    // fillMaxWidth makes the touch target span the whole card. Because clickable comes before
    // padding, taps on the padded border also count. When onClick is null, enabled is false and
    // the box ignores taps.
    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .clickable(
                enabled = onClick != null,
                onClick = { invokeCardClick(onClick) },
            )
            .padding(start = start, top = top, end = end, bottom = bottom),
        content = {
            content()
        },
    )
}

/**
 * The safe call makes a null handler a no-op, although the clickable above is disabled in that
 * case anyway.
 */
private fun invokeCardClick(onClick: (() -> Unit)?) {
    onClick?.invoke()
}

// Resolves the title from a string resource and delegates to the String variant.
@Composable
fun cardTitleSurfaceResource(
    titleRes: Int,
    topMargin: Dp = 0.dp,
    paddingStart: Dp = 15.dp,
    paddingTop: Dp = 0.dp,
    paddingEnd: Dp = 15.dp,
    paddingBottom: Dp = 0.dp,
    cornerRadius: Dp = 10.dp,
    color: Color = Color.White,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    cardTitleSurface(
        title = stringResource(titleRes),
        topMargin = topMargin,
        paddingStart = paddingStart,
        paddingTop = paddingTop,
        paddingEnd = paddingEnd,
        paddingBottom = paddingBottom,
        cornerRadius = cornerRadius,
        color = color,
        onClick = onClick,
        content = content,
    )
}

@Composable
fun cardTitleSurface(
    title: String,
    topMargin: Dp = 0.dp,
    paddingStart: Dp = 15.dp,
    paddingTop: Dp = 0.dp,
    paddingEnd: Dp = 15.dp,
    paddingBottom: Dp = 0.dp,
    cornerRadius: Dp = 10.dp,
    color: Color = Color.White,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // This matches cardSurface, except the content composable adds a title header. topMargin is
    // padding outside the rounded shape, so the header's corners are clipped to cornerRadius along
    // with the rest of the card.
    Surface(
        modifier = androidx.compose.ui.Modifier.padding(top = topMargin),
        shape = RoundedCornerShape(cornerRadius),
        color = color,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
        content = {
            cardTitleSurfaceContent(
                onClick = onClick,
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom,
                title = title,
                content = content,
            )
        },
    )
}

@Composable
private fun cardTitleSurfaceContent(
    onClick: (() -> Unit)?,
    start: Dp,
    top: Dp,
    end: Dp,
    bottom: Dp,
    title: String,
    content: @Composable () -> Unit,
) {
    // The Column stacks the header above the content. Only the lower box is clickable, so taps on
    // the title bar never reach onClick. The header's heightIn lets it grow beyond 40dp when the
    // title wraps onto several lines.
    Column(modifier = androidx.compose.ui.Modifier) {
        // Title header bar
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .heightIn(min = 40.dp)
                .background(Color(0xFF8998A9)),
            contentAlignment = Alignment.Center,
            content = {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
            },
        )
        // The modifier order matches the plain card: full width, then clickable, then padding, so
        // padding stays inside the touch target.
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = onClick != null,
                    onClick = { invokeTitleClick(onClick) },
                )
                .padding(start = start, top = top, end = end, bottom = bottom),
            content = {
                content()
            },
        )
    }
}

/**
 * This mirrors invokeCardClick and does nothing for a null handler.
 */
private fun invokeTitleClick(onClick: (() -> Unit)?) {
    onClick?.invoke()
}
