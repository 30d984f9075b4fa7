/*
 * Shows a single-button error view built from a title, message and button label that must be set
 * before the dialog is created, since initView reads them once. The only callback is the confirm
 * action from BaseDialog.
 */
package com.prinero.customviews.dialog

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.NextStepErrorView
import util.DensityUtil

class NextStepErrorDialog : BaseDialog() {
    private var title: String = ""
    private var message: String = ""
    private var buttonLabel: String = ""

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            NextStepErrorView(title, message, buttonLabel, ::onConfirmClick)
        }

        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = Point()
        wm.defaultDisplay.getSize(displayMetrics)

        // Uses the current display width, not the shorter side, minus 100 dp converted by
        // DensityUtil. For example, if that is 300 px, 1080 px gives 780 px.
        setDialogWidth(displayMetrics.x - DensityUtil.dpToPx(context, 100f))
    }

    private fun onConfirmClick() {
        getConfirmAction()?.onAction()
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
}
