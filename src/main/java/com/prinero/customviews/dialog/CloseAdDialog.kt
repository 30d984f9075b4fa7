/*
 * Shows CloseAdView and forwards its confirm and cancel taps to the actions kept in BaseDialog.
 */
package com.prinero.customviews.dialog

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.CloseAdView

class CloseAdDialog : BaseDialog() {
    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            CloseAdView(::onConfirmClick, ::onCancelClick)
        }

        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = Point()
        // Unlike getPortraitSize, this uses the raw display width, so in landscape the dialog is
        // wider: 2340 px gives 2106 px.
        wm.defaultDisplay.getSize(displayMetrics)

        setDialogWidth((displayMetrics.x * .9f).toInt())
    }

    private fun onConfirmClick() {
        getConfirmAction()?.onAction()
    }

    private fun onCancelClick() {
        getCancelAction()?.onAction()
    }
}
