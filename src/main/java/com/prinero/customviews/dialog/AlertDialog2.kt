/*
 * Shows a configurable alert whose title, subtitle, button labels and rich text are stored by
 * setters and then rendered once, as Compose content, when BaseDialog calls initView. Empty title
 * and button labels fall back to string resources. The alertTexts list is merged into one
 * annotated string in which each link part records its list index, so a tap can be reported to the
 * ClickCallback. compactLayout picks between two Compose views, and both send confirm and cancel
 * to the actions kept in BaseDialog. Setters must run before the dialog is created, because
 * initView reads the fields only once.
 */
package com.prinero.customviews.dialog

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.prinero.customviews.R
import com.prinero.customviews.compose.AlertView
import com.prinero.customviews.compose.VerticalAlertView
import callback.ClickCallback
import util.DensityUtil

class AlertDialog2 : BaseDialog() {
    private var title: String = ""
    private var subtitle: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""
    private val alertTexts: MutableList<AlertText> = mutableListOf()
    private var annotatedClickListener: ClickCallback<Int>? = null
    private var compactLayout: Boolean = false

    /**
     * Replaces the whole list, so after two calls only the second list is kept.
     */
    fun setAlertTexts(alertText: List<AlertText>) {
        this.alertTexts.clear()
        this.alertTexts.addAll(alertText)
    }

    fun setOnAnnotatedClick(onAnnotatedClick: ClickCallback<Int>) {
        annotatedClickListener = onAnnotatedClick
    }

    fun setCancelText(text: String) {
        cancelText = text
    }

    fun setConfirmText(text: String) {
        confirmText = text
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun initView(composeView: ComposeView, root: View) {
        // An empty string counts as unset, so passing "" also gets the resource default.
        if (title.isEmpty()) {
            title = getString(R.string.migrate_alert)
        }

        if (confirmText.isEmpty()) {
            confirmText = getString(R.string.confirm)
        }

        if (cancelText.isEmpty()) {
            cancelText = getString(R.string.cancel)
        }

        // Annotated parts are tagged with their own text and carry their list index.
        val annotatedText = when {
            // With no parts, both views receive null text.
            alertTexts.isEmpty() -> null

            else -> buildAnnotatedString {
                alertTexts.forEachIndexed { index, alertText ->
                    when (alertText) {
                        is NormalAlertText -> append(alertText.text)

                        is AnnotatedAlertText -> {
                            withStyle(
                                style = SpanStyle(
                                    color = alertText.color
                                )
                            ) {
                                // For [NormalAlertText("Read "), AnnotatedAlertText("terms")], the
                                // span "terms" gets the tag "terms" and the annotation "1", the
                                // index that onAnnotatedClick later passes on.
                                pushStringAnnotation(
                                    tag = alertText.text,
                                    annotation = index.toString()
                                )
                                append(alertText.text)
                            }

                        }
                    }
                }
            }
        }

        // Only VerticalAlertView gets onItemClick, so annotated taps reach annotatedClickListener
        // only in that layout.
        when (compactLayout) {
            true -> composeView.setContent {
                AlertView(
                    content = subtitle,
                    text = annotatedText,
                    title = title,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    onCommit = ::onConfirmSimple,
                    onCancel = ::onCancelSimple
                )
            }

            else -> composeView.setContent {
                VerticalAlertView(
                    content = subtitle,
                    text = annotatedText,
                    title = title,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    onItemClick = ::onAnnotatedClick,
                    onCommit = ::onConfirmClick,
                    onCancel = ::onCancelClick
                )
            }
        }


        // Runs after BaseDialog has set the default width, so this value wins. For example, a 1080
        // px shorter side, with dpToPx giving 192 px for 64 dp, gives 888 px.
        setDialogWidth(getPortraitSize().x - DensityUtil.dpToPx(context, 2 * 32f))
    }

    /**
     * super.onStart applies the window size first. Blocking back and outside touches means
     * BaseDialog.onCancel never fires, so the cancel action runs only from the button.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun onConfirmClick() {
        getConfirmAction()?.onAction()
    }

    private fun onCancelClick() {
        getCancelAction()?.onAction()
    }

    private fun onAnnotatedClick(index: Int) {
        annotatedClickListener?.call(index)
    }

    companion object

    private fun onConfirmSimple() {
        getConfirmAction()?.onAction()
    }

    private fun onCancelSimple() {
        getCancelAction()?.onAction()
    }
}
