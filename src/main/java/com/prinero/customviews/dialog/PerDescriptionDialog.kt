/*
 * Displays one block of description text in a Compose view, with no buttons or listeners, inside a
 * dialog 92% of the display width. The dialog is pinned to the top of the screen. Back presses and
 * outside taps are also disabled, so nothing in this class closes it, and the code that shows it
 * has to dismiss it.
 */
package com.prinero.customviews.dialog

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.PerDescriptionView

class PerDescriptionDialog : BaseDialog() {
    private var description = ""

    @Composable
    private fun composeContent() {
        PerDescriptionView(description)
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            composeContent()
        }
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = Point()
        wm.defaultDisplay.getSize(outMetrics)
        setDialogWidth((outMetrics.x * 0.92f).toInt())
    }

    fun setDescription(description: String) {
        this.description = description
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            d.setCancelable(false)
            d.setCanceledOnTouchOutside(false)
            // Gravity is set in onStart, when the dialog's window is available.
            d.window?.setGravity(Gravity.TOP)
        }
    }
}
