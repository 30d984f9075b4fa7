/*
 * Shows a Compose-built prompt with a message, one action button and a cancel button inside a
 * dialog 92% of the display width. The setters only store values, and initView reads them when it
 * builds the composition, so callers set the text and listener before the dialog's view is
 * created. Either button runs its callback first and then dismisses.
 */
package com.prinero.customviews.dialog

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.R
import com.prinero.customviews.compose.BleEnableView
import callback.ClickCallback

class BleEnableDialog : BaseDialog() {
    private var title = ""
    private var message = ""
    private var buttonLabel = ""
    private var itemClickListener: ClickCallback<View>? = null

    @Composable
    private fun composeContent(view: View) {
        // The cancel label comes from string resources rather than a setter, so only the message
        // and the action label can be configured.
        BleEnableView(message, buttonLabel, { invokeItemClick(view) }, getString(R.string.cancel), { invokeCancel() })
    }

    private fun invokeItemClick(v: View) {
        itemClickListener?.call(v)
        dismiss()
    }

    private fun invokeCancel() {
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
        // Width example: a display 1080 px wide gives 1080 × 0.92 = 993.6, which truncates to 993
        // px.
        setDialogWidth((outMetrics.x * 0.92f).toInt())
    }

    fun setItemClickListener(onItemClick: ClickCallback<View>) {
        itemClickListener = onItemClick
    }

    fun setButtonLabel(label: String) {
        buttonLabel = label
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            // Back presses and outside taps are turned off, so the dialog closes through its
            // buttons rather than by those gestures.
            d.setCancelable(false)
            d.setCanceledOnTouchOutside(false)
        }
    }
}
