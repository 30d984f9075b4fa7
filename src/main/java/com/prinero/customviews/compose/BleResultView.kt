/*
 * Renders a dialog body with a title, a message, a tappable link-colored line and a cancel/confirm
 * button pair. The composable keeps no state of its own and only forwards each tap to the callback
 * the caller passed in.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinero.customviews.compose.components.CancelButton
import com.prinero.customviews.compose.components.ConfirmButton
import com.prinero.customviews.compose.components.ContentText
import com.prinero.customviews.compose.components.DialogSurface
import com.prinero.customviews.compose.components.TitleText
import theme.LinkColor

/**
 * The caller supplies every string and handler. Tapping the moreStr line has no effect here beyond
 * calling onMoreClick.
 */
@Composable
fun BleResultView(
    title: String,
    content: String,
    moreStr: String,
    onMoreClick: () -> Unit,
    commitStr: String,
    onCommit: () -> Unit,
    cancelStr: String,
    onCancel: () -> Unit
) {
    DialogSurface(horizontalPadding = 30.dp, verticalPadding = 20.dp, content = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleText(text = title)
            ContentText(text = content, modifier = Modifier.padding(top = 33.dp))
            // clickable comes after padding in the modifier chain, so the 20 dp gap above the text
            // does not respond to taps. Putting clickable first would make that gap tappable too.
            ContentText(text = moreStr,
                color = LinkColor,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .clickable { onMoreClick() })
            // SpaceEvenly leaves equal gaps around the two buttons. widthIn only sets a 120 dp
            // lower bound, so a longer label still widens its button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 35.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                CancelButton(
                    cancelStr,
                    onClick = onCancel,
                    modifier = Modifier.widthIn(min = 120.dp)
                )
                ConfirmButton(
                    commitStr,
                    onClick = onCommit,
                    modifier = Modifier.widthIn(min = 120.dp)
                )
            }
        }
    })
}
