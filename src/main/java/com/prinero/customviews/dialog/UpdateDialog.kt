/*
 * Shows an update notice with a version string and content text, and reports the user's choice
 * through a single callback. Commit sends true and cancel sends false, each with the dialog
 * instance as the second argument. Neither path calls dismiss here. The dialog is as wide as the
 * portrait width minus 100 dp.
 */
package com.prinero.customviews.dialog

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.UpdateView
import callback.ResultCallback
import util.DensityUtil

class UpdateDialog(private val version: String, private val content: String, private val callback: ResultCallback) : BaseDialog() {

    @Composable
    private fun composeContent() {
        UpdateView(
            content = content,
            version = version,
            onCancel = { invokeCancel() },
            onCommit = { invokeConfirm() }
        )
    }

    private fun invokeConfirm() {
        callback.call(true, this)
    }

    private fun invokeCancel() {
        callback.call(false, this)
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            composeContent()
        }
        setDialogWidth(getPortraitSize().x - DensityUtil.dpToPx(context, 100f))
    }
}
