/*
 * Lists the given account strings in a Compose view. Choosing one passes that string to the
 * constructor callback and then dismisses. The dialog is sized to the portrait width minus 100 dp,
 * with a fixed height of 400 dp.
 */
package com.prinero.customviews.dialog

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.ShareAccountView
import callback.ClickCallback
import util.DensityUtil

class ShareAccountDialog(private val accounts: Array<String>, private val callback: ClickCallback<String>) : BaseDialog() {

    @Composable
    private fun composeContent() {
        ShareAccountView(accounts) { account ->
            callback.call(account)
            dismiss()
        }
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent {
            composeContent()
        }
        setDialogWidth(getPortraitSize().x - DensityUtil.dpToPx(context, 100f))
        setDialogHeight(DensityUtil.dpToPx(context, 400f))
    }
}
