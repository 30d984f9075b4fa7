/*
 * Builds a Compose alert dialog from configurable texts and a list of plain or styled items.
 * Setters store the title, message, button labels, items and a click listener in fields, and these
 * need to be set before the base fragment calls buildContent. That method fills in any empty
 * labels from string resources, flattens the items into one annotated string and sets either the
 * compact or the default Compose content. Confirm and cancel call the inherited primaryAction and
 * secondaryAction, and an annotated click passes the item's list index to the listener.
 */
package com.prinero.customviews.dialog

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.prinero.customviews.R
import com.prinero.customviews.compose.AlertContent
import com.prinero.customviews.compose.CompactAlertContent
import listener.ClickListener
import model.AlertItem
import model.PlainItem
import model.StyledItem
import util.DisplayUtil

class AlertDialog : MyDialogFragment() {
    private var title: String = ""
    private var message: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""
    private val alertItems = mutableListOf<AlertItem>()
    private var onAnnotatedClick: ClickListener<Int>? = null
    // Not assigned anywhere in this class
    private var compactLayout: Boolean = false

    companion object

    override fun buildContent(composeView: ComposeView, root: View) {
        // An empty field counts as unset and is overwritten with the resource text, so the getters
        // return the resolved labels only after a build.
        if (title.isEmpty()) title = getString(R.string.migrate_alert)
        if (confirmText.isEmpty()) confirmText = getString(R.string.confirm)
        if (cancelText.isEmpty()) cancelText = getString(R.string.cancel)
        // Styled items are tagged with their own text and carry their list index as annotation
        val annotatedText: AnnotatedString? = if (alertItems.isEmpty()) {
            null
        } else {
            buildAnnotatedString {
                alertItems.forEachIndexed { index, item ->
                    when (item) {
                        is PlainItem -> append(item.text)
                        is StyledItem -> withStyle(SpanStyle(color = item.color)) {
                            // The tag is the item's own text and the value is its position in
                            // alertItems, counting plain items too; for example, [Plain "Read ",
                            // Styled "terms"] tags "terms" with "1".
                            pushStringAnnotation(item.text, index.toString())
                            append(item.text)
                        }
                    }
                }
            }
        }
        // Only the default layout below receives the annotated-click callback.
        if (compactLayout) {
            composeView.setContent {
                CompactAlertContent(
                    message = message,
                    emphasizeText = annotatedText,
                    title = title,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    onConfirm = { primaryAction?.onAction() },
                    onCancel = { secondaryAction?.onAction() }
                )
            }
        } else {
            composeView.setContent {
                AlertContent(
                    message = message,
                    emphasizeText = annotatedText,
                    title = title,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    onAnnotatedClick = { index -> onAnnotatedClick?.call(index) },
                    onConfirm = { primaryAction?.onAction() },
                    onCancel = { secondaryAction?.onAction() }
                )
            }
        }
        val screenSize = getScreenSize()
        // Makes the dialog 64dp narrower than the screen, with the dp value converted to pixels
        // for the current density.
        setWidth(screenSize.x - DisplayUtil.dp2px(context, 64f))
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Set in onStart, once the dialog exists, so that back presses and outside taps do not
            // dismiss it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    fun getTitle() = title
    fun getMessage() = message
    fun getConfirmText() = confirmText
    fun getCancelText() = cancelText

    /**
     * Replaces any earlier items instead of appending, and copies the elements so later changes to
     * the caller's list do not affect the dialog.
     */
    fun setAlertItems(alertText: List<AlertItem>) {
        alertItems.clear()
        alertItems.addAll(alertText)
    }

    fun setOnAnnotatedClick(onAnnotatedClick: ClickListener<Int>) {
        this.onAnnotatedClick = onAnnotatedClick
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }
}
