/*
 * Shows a QR code bitmap with a title, a second line of text and confirm/cancel buttons. It is
 * built in Compose inside a non-cancelable dialog 92% of the display wide. initView reads the
 * bitmap, texts and listener when it builds the content, so they must be set before that. Confirm
 * calls the item-click listener with the root view and then dismisses. Cancel only dismisses, with
 * no callback and without the base dialog's cancel action.
 */
package com.prinero.customviews.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.prinero.customviews.compose.SaveQrCodeView
import callback.ClickCallback

class SaveQrCodeDialog : BaseDialog() {
    private var title = ""
    private var message = ""
    private var confirmText = ""
    private var cancelText = ""
    private var qrBitmap: Bitmap? = null
    private var itemClickListener: ClickCallback<View>? = null

    @Composable
    private fun composeContent(bitmap: Bitmap, view: View) {
        SaveQrCodeView(
            content = title,
            uid = message,
            qrCode = bitmap,
            commitStr = confirmText,
            onCommit = { invokeItemClick(view) },
            cancelStr = cancelText,
            onCancel = { invokeCancel() }
        )
    }

    private fun invokeItemClick(v: View) {
        itemClickListener?.call(v)
        dismiss()
    }

    private fun invokeCancel() {
        dismiss()
    }

    override fun initView(composeView: ComposeView, root: View) {
        // Nothing is shown until a QR bitmap has been set
        qrBitmap?.let { bitmap ->
            composeView.setContent {
                // The composition captures the non-null bitmap from let, so later changes to
                // qrBitmap do not reach it.
                composeContent(bitmap, root)
            }
            val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = Point()
            wm.defaultDisplay.getSize(outMetrics)
            // Sizing also happens only when a bitmap is present; without one, no width is set
            // here.
            setDialogWidth((outMetrics.x * 0.92f).toInt())
        }
    }

    /**
     * Accepts null, which makes initView skip both the content and the sizing.
     */
    fun setQrBitmap(bitmap: Bitmap?) {
        qrBitmap = bitmap
    }

    fun setItemClickListener(onItemClick: ClickCallback<View>) {
        itemClickListener = onItemClick
    }

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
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
