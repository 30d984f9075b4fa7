/*
 * Shows an image in a dialog and reports a confirm tap back to its host. newInstance stores the
 * image uri, link and device id in the arguments, and onCreate copies them into fields. initView
 * passes the uri and the two handlers to ImgDialogCompose. Confirm publishes the link and device
 * id under "img_dialog_click_result" through setResult, while close only dismisses.
 */
package com.prinero.auvilink.mirelia.ui.home

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.ImgDialogCompose
import com.prinero.customviews.dialog.BaseDialog

class ImgDialog : BaseDialog() {

    private var imgUri: String = ""
    private var link: String = ""
    private var deviceId: String = ""

    companion object {
        fun newInstance(imgUri: String, link: String, deviceId: String): ImgDialog {
            val dialog = ImgDialog()
            val args = Bundle()
            args.putString("imgUri", imgUri)
            args.putString("link", link)
            args.putString("deviceId", deviceId)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // "imgUrl" is read as a fallback when no "imgUri" was passed
            imgUri = getString("imgUri", getString("imgUrl", ""))
            link = getString("link", "")
            deviceId = getString("deviceId", "")
        }
    }

    @Composable
    private fun renderContent() {
        ImgDialogCompose(imgUri, ::onConfirmClick, ::onCloseClick)
    }

    /**
     * Only publishes the result; this method does not dismiss the dialog itself.
     */
    private fun onConfirmClick() {
        sendResult(link, deviceId)
    }

    private fun onCloseClick() {
        dismiss()
    }

    override fun initView(composeView: ComposeView, root: View) {
        composeView.setContent { renderContent() }
    }

    /**
     * By onStart the platform dialog exists, so neither a back press nor an outside tap can close
     * it; only the composed buttons can.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun defaultDialogWidth(): Int {
        // Ninety percent of the portrait width, truncated, so 1080 px gives 972.
        return (getPortraitSize().x * 0.9).toInt()
    }

    private fun sendResult(
        link: String,
        deviceId: String
    ) {
        val data = Bundle()
        data.putString("link", link)
        data.putString("deviceId", deviceId)
        setResult("img_dialog_click_result", data)
    }
}
