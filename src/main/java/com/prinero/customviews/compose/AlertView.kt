/*
 * Builds two alert dialogs on a DialogSurfaceColored: one with cancel and confirm buttons side by
 * side, and one with the buttons stacked. Each public composable passes its arguments unchanged to
 * a private content composable that lays out the title, a 30dp gap, the message, another 30dp gap
 * and then the buttons. The stacked variant can show an AnnotatedString as clickable text. On a
 * tap, it reads the annotation under the tapped offset and hands its value to onItemClick as an
 * Int.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.AppMessageText
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.CancelButton
import com.prinero.customviews.compose.components.ConfirmButton
import com.prinero.customviews.compose.components.DialogSurfaceColored
import com.prinero.customviews.compose.components.VerticalCancelButton
import com.prinero.customviews.compose.components.VerticalConfirmButton

/**
 * The title, confirm and cancel defaults call stringResource while the parameters are evaluated,
 * so they are resolved from resources at each composition unless the caller supplies them.
 */
@Composable
fun AlertView(
    content: String,
    text: AnnotatedString? = null,
    title: String = stringResource(R.string.migrate_alert),
    confirmText: String = stringResource(R.string.confirm),
    cancelText: String = stringResource(R.string.cancel),
    onCommit: () -> Unit,
    onCancel: () -> Unit,
) {
    DialogSurfaceColored {
        AlertViewContent(
            title = title,
            content = content,
            text = text,
            cancelText = cancelText,
            onCancel = onCancel,
            confirmText = confirmText,
            onCommit = onCommit,
        )
    }
}

@Composable
private fun AlertViewContent(
    title: String,
    content: String,
    text: AnnotatedString?,
    cancelText: String,
    onCancel: () -> Unit,
    confirmText: String,
    onCommit: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(text = title)
        Spacer(modifier = Modifier.height(30.dp))
        // The plain content and the optional annotated text are both passed on here, and in this
        // side-by-side layout the annotated text is never made clickable.
        AppMessageText(text = content, text)
        Spacer(modifier = Modifier.height(30.dp))
        // Arrangement.End pushes both buttons to the right edge, and because cancel is placed
        // first, confirm ends up rightmost.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CancelButton(
                text = cancelText,
                onClick = onCancel
            )

            ConfirmButton(
                text = confirmText,
                onClick = onCommit
            )
        }
    }
}

/**
 * onItemClick is used only when text is non-null, since only that branch renders clickable text.
 */
@Composable
fun VerticalAlertView(
    content: String,
    text: AnnotatedString? = null,
    title: String = stringResource(R.string.migrate_alert),
    confirmText: String = stringResource(R.string.confirm),
    cancelText: String = stringResource(R.string.cancel),
    onItemClick: ((Int) -> Unit)? = null,
    onCommit: () -> Unit,
    onCancel: () -> Unit,
) {
    DialogSurfaceColored {
        VerticalAlertViewContent(
            title = title,
            text = text,
            onItemClick = onItemClick,
            content = content,
            cancelText = cancelText,
            onCancel = onCancel,
            confirmText = confirmText,
            onCommit = onCommit
        )
    }
}

@Composable
private fun VerticalAlertViewContent(
    title: String,
    text: AnnotatedString?,
    onItemClick: ((Int) -> Unit)?,
    content: String,
    cancelText: String,
    onCancel: () -> Unit,
    confirmText: String,
    onCommit: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(text = title)
        Spacer(modifier = Modifier.height(30.dp))
        // When annotated text is given, it replaces content entirely, so content is not shown. In
        // the else branch text is null, so AppMessageText receives content with a null second
        // argument.
        if (text != null) {
            ClickableText(
                text = text,
                onClick = { offset -> onItemSelected(text, onItemClick, offset) })
        } else {
            AppMessageText(text = content, text)
        }
        Spacer(modifier = Modifier.height(30.dp))
        VerticalCancelButton(
            text = cancelText,
            onClick = onCancel
        )
        // The buttons are 5dp apart, tighter than the 30dp gaps between the title, message and
        // buttons.
        Spacer(modifier = Modifier.height(5.dp))
        VerticalConfirmButton(
            text = confirmText,
            onClick = onCommit
        )
    }
}

// The first annotation at the clicked offset carries the item index as its value.
private fun onItemSelected(
    text: AnnotatedString,
    onItemClick: ((Int) -> Unit)?,
    offset: Int
) {
    // A zero-width range returns the annotations of any tag whose span covers the offset. For
    // example, an annotation "2" spanning characters 0 to 5 and a tap at offset 3 give
    // onItemClick(2). A tap outside every annotation, or a null onItemClick, does nothing. toInt
    // throws NumberFormatException if the annotation value is not an integer.
    text.getStringAnnotations(offset, offset).firstOrNull()
        ?.let {
            onItemClick?.invoke(it.item.toInt())
        }
}
