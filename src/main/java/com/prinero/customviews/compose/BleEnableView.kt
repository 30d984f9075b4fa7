/*
 * Shows a dialog card with a message above a centered row of two 120dp buttons, cancel on the left
 * and commit on the right. BleEnableView only wraps the private content composable in
 * DialogSurface with 20dp horizontal and vertical padding, passing every string and callback
 * through unchanged. No state is held here; each callback runs only when its button is clicked.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppCommitButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DialogSurface

@Composable
fun BleEnableView(
    content: String,
    commitStr: String,
    onCommit: () -> Unit,
    cancelStr: String,
    onCancel: () -> Unit,
) {
    // The inner column adds its own 20dp top padding on top of whatever spacing DialogSurface
    // applies for verticalPadding.
    DialogSurface(
        horizontalPadding = 20.dp,
        verticalPadding = 20.dp,
        content = {
            BleEnableViewContent(
                content = content,
                cancelStr = cancelStr,
                onCancel = onCancel,
                commitStr = commitStr,
                onCommit = onCommit
            )
        }
    )
}

@Composable
private fun BleEnableViewContent(
    content: String,
    cancelStr: String,
    onCancel: () -> Unit,
    commitStr: String,
    onCommit: () -> Unit
) {
    // Filling the width lets CenterHorizontally center the message across the whole dialog rather
    // than within the text's own width.
    Column (
        Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ){
        AppText(text = content)
        // The 40dp top padding sets the gap between message and buttons; Arrangement.Center packs
        // both buttons together in the middle with no space between them, since no spacing is
        // given.
        Row (
            Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            horizontalArrangement = Arrangement.Center,
        ){
            // Declared first, so in a left-to-right layout cancel sits left of commit.
            AppButton(
                text = cancelStr,
                onClick = onCancel,
                modifier = Modifier.width(120.dp)
            )
            AppCommitButton(
                text = commitStr,
                onClick = onCommit,
                modifier = Modifier.width(120.dp)
            )
        }
    }
}
