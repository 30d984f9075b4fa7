/*
 * Draws an error dialog card holding a title, a centered message and one button, and passes the
 * button tap straight to the caller's event callback, keeping no state of its own.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DialogSurface

@Composable
fun NextStepErrorView(
    title: String,
    content: String,
    btnStr: String,
    event: () -> Unit,
) {
    // The same 20 dp padding is used on both axes of the dialog surface.
    DialogSurface(horizontalPadding = 20.dp, verticalPadding = 20.dp) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(text = title)

            // Only the message is centered here; the title keeps AppText's default alignment.
            AppText(text = content, textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(30.dp))

            // The view does not close itself, so the event callback is the only reaction to a tap.
            AppButton(text = btnStr, onClick = event)
        }

    }
}
