/*
 * Builds a centered dialog that shows a QR bitmap with a title, description and two buttons
 * rendered by a Compose content function. Callers set the public fields and callbacks before the
 * fragment creates its dialog, since onCreateDialog reads them then; each button dismisses the
 * dialog and fires its callback.
 */
package com.prinero.customviews.easydialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.prinero.customviews.R
import com.prinero.customviews.compose.SaveQrCodeContent
import callback.Callback

class SaveQrCodeDialog : DialogFragment() {
    var title: String = ""
    var description: String = ""
    var saveButtonText: String = ""
    var closeButtonText: String = ""
    var qrBitmap: Bitmap? = null

    /**
     * Save receives the inflated root view, while close receives the constant 1.
     */
    var saveCallback: Callback<View> ?= null
    var closeCallback: Callback<Int> ?= null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null)
        val composeView = view.findViewById<ComposeView>(R.id.content)
        // The QR code content is only shown when a bitmap is present
        qrBitmap?.let { bitmap ->
            composeView.setContent {
                SaveQrCodeContent(
                    title,
                    description,
                    bitmap,
                    saveButtonText,
                    {
                        // Save runs its callback before dismissing, while the close handler below
                        // dismisses first.
                        saveCallback?.call(view)
                        dismiss()
                    },
                    closeButtonText,
                    {
                        dismiss()
                        closeCallback?.call(1)
                    }
                )
            }
        }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        dialog.window?.run {
            setBackgroundDrawableResource(R.drawable.shape_bg_dialog_easy)
            // A zero color is fully transparent, so the window itself draws no backdrop behind the
            // layout.
            setBackgroundDrawable(ColorDrawable(0))
            setGravity(Gravity.CENTER)
            val size = Point()
            val outerContext = dialog.context
            val windowManager = outerContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outDisplay = windowManager.defaultDisplay
            outDisplay.getSize(size)
            // Width is 92 percent of the display width, truncated: a 1080-pixel display gives 993
            // pixels. Height follows the content.
            setLayout((size.x * 0.92f).toInt(),WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }
}
