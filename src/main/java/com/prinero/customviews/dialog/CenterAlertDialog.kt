/*
 * Shows a centered confirm/cancel alert, built in Compose, whose body text is the title. The
 * dialog is sized to the portrait width minus 64 dp. Button labels fall back to string resources
 * when they are left empty. Unlike the other dialogs here, neither button calls dismiss; each one
 * only runs the base dialog's confirm or cancel action.
 */
package com.prinero.customviews.dialog

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.R
import com.prinero.customviews.compose.CenterAlertView
import util.DensityUtil

class CenterAlertDialog : BaseDialog() {
    private var title = ""
    private var confirmText = ""
    private var cancelText = ""

    @Composable
    private fun composeContent() {
        CenterAlertView(
            content = title,
            confirmStr = confirmText,
            cancelStr = cancelText,
            onCommit = { invokeConfirm() },
            onCancel = { invokeCancel() }
        )
    }

    private fun invokeConfirm() {
        getConfirmAction()?.onAction()
    }

    private fun invokeCancel() {
        getCancelAction()?.onAction()
    }

    override fun initView(composeView: ComposeView, root: View) {
        // Fall back to the default button labels when none were given
        if (confirmText.isEmpty()) {
            confirmText = getString(R.string.confirm)
        }
        if (cancelText.isEmpty()) {
            cancelText = getString(R.string.cancel)
        }
        composeView.setContent {
            composeContent()
        }
        // Width example: on a portrait width of 1080 px, the dialog is 1080 px minus the pixel
        // value of 64 dp.
        setDialogWidth(getPortraitSize().x - DensityUtil.dpToPx(context, 64f))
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
