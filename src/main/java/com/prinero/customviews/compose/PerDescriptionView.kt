/*
 * Shows a title and body text stacked inside a colored dialog surface. The caller always supplies
 * the body, while the title falls back to the permission_description string resource when omitted.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.AppBodyText
import com.prinero.customviews.compose.components.AppTitleText
import com.prinero.customviews.compose.components.DialogSurfaceColored

@Composable
fun PerDescriptionView(
    content: String,
    title: String = stringResource(id = R.string.permission_description)
) {
    DialogSurfaceColored(
        content = {
            PerDescriptionViewContent(
                title = title,
                content = content
            )
        }
    )
}

@Composable
private fun PerDescriptionViewContent(
    title : String,
    content: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
    ){
        // The title is forced to black, while the body keeps AppBodyText's own styling; the 5dp
        // spacer separates them.
        AppTitleText(text = title, color = Color.Black)
        Spacer(modifier = Modifier.height(5.dp))
        AppBodyText(text = content)
    }
}
