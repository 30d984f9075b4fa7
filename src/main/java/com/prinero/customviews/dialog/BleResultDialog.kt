/*
 * Presents a result screen with title, message and detail text and three exits: a "more" link, a
 * primary button and a secondary button. All of them are rendered through Compose inside a dialog
 * 92% of the display wide. The setters only store strings and listeners, so they must run before
 * initView builds the content. Each exit runs its own callback and then dismisses; the primary
 * listener receives the message string rather than a view, and the secondary path goes through the
 * base dialog's cancel action. Back presses and outside taps are disabled in onStart.
 */
package com.prinero.customviews.dialog

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.BleResultView
import callback.ClickCallback

class BleResultDialog : BaseDialog() {
    private var title = ""
    private var message = ""
    private var detail = ""
    private var primaryButtonText = ""
    private var secondaryButtonText = ""
    private var primaryListener: ClickCallback<String>? = null
    private var closeListener: ClickCallback<View>? = null

    @Composable
    private fun composeContent(view: View) {
        BleResultView(
            title,
            message,
            detail,
            onMoreClick = { invokeClose(view) },
            commitStr = primaryButtonText,
            onCommit = { invokePrimary() },
            cancelStr = secondaryButtonText,
            onCancel = { invokeSecondary() }
        )
    }

    private fun invokeClose(v: View) {
        closeListener?.call(v)
        dismiss()
    }

    private fun invokePrimary() {
        // Sends the text stored by setMessage, or an empty string if setMessage was never called.
        primaryListener?.call(message)
        dismiss()
    }

    private fun invokeSecondary() {
        getCancelAction()?.onAction()
        dismiss()
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            composeContent(root)
        }
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = Point()
        wm.defaultDisplay.getSize(outMetrics)
        setDialogWidth((outMetrics.x * 0.92f).toInt())
    }

    fun setPrimaryListener(onItemClick: ClickCallback<String>) {
        primaryListener = onItemClick
    }

    fun setCloseListener(onItemClick: ClickCallback<View>) {
        closeListener = onItemClick
    }

    fun setSecondaryButtonText(text: String) {
        secondaryButtonText = text
    }

    fun setPrimaryButtonText(text: String) {
        primaryButtonText = text
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setDetail(detail: String) {
        this.detail = detail
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            d.setCancelable(false)
            d.setCanceledOnTouchOutside(false)
        }
    }
}
