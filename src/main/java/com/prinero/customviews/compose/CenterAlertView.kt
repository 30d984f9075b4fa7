/*
 * Builds the body of a centered confirmation dialog. A message in black font weight sits between
 * two 40dp gaps, followed by a row with a cancel button on the left and a confirm button on the
 * right. The view holds no state of its own. Taps go straight to onCancel or onCommit, and the
 * caller decides whether the dialog closes.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.AlertDialogSurface
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppCancelButton
import com.prinero.customviews.compose.components.AppContentText
import androidx.compose.ui.text.font.FontWeight

/**
 * The default labels call stringResource, which works because a composable's parameter defaults
 * are evaluated inside composition. Passing explicit strings skips that lookup.
 */
@Composable
fun CenterAlertView(
    content: String,
    confirmStr: String = stringResource(R.string.confirm),
    cancelStr: String = stringResource(R.string.cancel),
    onCommit: () -> Unit,
    onCancel: () -> Unit,
) {
    AlertDialogSurface {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(40.dp))
            AppContentText(text = content, fontWeight = FontWeight.Black)
            Spacer(modifier = Modifier.height(40.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both halves get weight 1f, so they take equal widths whatever the label lengths.
                // CenterStart and CenterEnd then push each button to its outer edge. For example,
                // in a 300dp row the 10dp spacer leaves 145dp per half.
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // defaultMinSize keeps a short label from shrinking the button below 100dp,
                    // while a longer label can still widen it.
                    AppCancelButton(cancelStr, onClick = onCancel, modifier = Modifier.defaultMinSize(minWidth = 100.dp))
                }
                Spacer(modifier = Modifier.width(10.dp))
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                    AppButton(confirmStr, onClick = onCommit, modifier = Modifier.defaultMinSize(minWidth = 100.dp))
                }
            }
        }
    }
}
