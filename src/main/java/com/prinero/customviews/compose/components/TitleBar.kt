/*
 * Builds a Compose title bar in which BaseTitleBar lays a full-width background image under a
 * padded slot for any content, and TitleBar fills that slot with a back button and a white title.
 * The background and the slot share one Box, so the slot is centered over the image.
 */
package com.prinero.customviews.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prinero.customviews.R
import theme.TextSizes

@Composable
fun BaseTitleBar(content: @Composable () -> Unit) {
    // This Box has no size modifier, so it wraps its children and its height is the taller of the
    // background image and the slot content.
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // FillBounds stretches the drawable to the full width without keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.n_top_bar_bg),
            contentDescription = "background",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )
        // Declared after the image so it is drawn on top of it, with 5dp kept clear at each side.
        Box(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterStart)
            .padding(horizontal = 5.dp), contentAlignment = Alignment.Center) {
            content()
        }
    }
}

/**
 * Compose 实现的标题栏
 * 1. 背景 FillBounds
 * 2. 左侧有返回，标题
 */
@Composable
fun TitleBar(title: String, onBackClick: () -> Unit) {
    BaseTitleBar {
        TitleBarContent(onBackClick, title)
    }
}

@Composable
private fun TitleBarContent(
    onBackClick: () -> Unit,
    title: String
) {
    // Arrangement.Start puts the back button first and the title right after it, both centered
    // vertically.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackClick) {
            Image(painter = painterResource(id = R.drawable.ic_svg_back), contentDescription = "back")
        }
        Text(
            text = title,
            color = Color.White,
            fontSize = TextSizes.titleTextSize()
        )
    }
}
