/*
 * Builds the update dialog. UpdateView wraps the content in a DialogSurface with 20dp horizontal
 * and 15dp vertical padding. UpdateViewContent stacks a title, the bracketed version, optional
 * release notes, an update button and a clickable text line. The button fires onCommit and the
 * bottom text fires onCancel, so both outcomes are left to the caller.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinero.customviews.compose.components.AppBodyText
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DialogSurface

@Composable
fun UpdateView(
    version: String,
    content: String,
    onCommit: () -> Unit,
    onCancel: () -> Unit
) = DialogSurface(
    horizontalPadding = 20.dp,
    verticalPadding = 15.dp
) {
    UpdateViewContent(
        version = version,
        content = content,
        onCommit = onCommit,
        onCancel = onCancel
    )
}

@Composable
private fun UpdateViewContent(
    version: String,
    content: String,
    onCommit: () -> Unit,
    onCancel: () -> Unit
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    AppText(text = "发现新的测试版")
    Spacer(Modifier.height(10.dp))
    // The version is shown inside square brackets; for example, "1.2.0" renders as [1.2.0].
    AppText(text = "[${version}]")
    Spacer(modifier = Modifier.height(20.dp))
    // When the notes are empty, the whole notes block is skipped and only the two 20dp spacers
    // remain between the version and the button.
    if (content.isNotEmpty()) {
        // The notes grow up to 300dp tall and then scroll within that height, so long text can't
        // push the button out of view.
        Column(
            modifier = Modifier
                .heightIn(min = 0.dp, max = 300.dp)
                .verticalScroll(rememberScrollState())
        ) {
            AppBodyText(text = content)
        }
    }
    Spacer(modifier = Modifier.height(20.dp))
    AppButton(
        text = "更新",
        onClick = onCommit,
    )
    Spacer(Modifier.height(10.dp))
    // Tapping this text line calls onCancel; it has no separate callback of its own.
    AppBodyText(
        text = "去网页下载", modifier = Modifier
            .clickable(onClick = onCancel)
    )
}
