/*
 * Base class for dialog fragments that inflate a shared layout, let a subclass fill its
 * ComposeView, and show the result in an AlertDialog with a transparent window. Subclasses
 * implement buildContent and may read primaryAction and secondaryAction, which only the public
 * setters assign. width and height are applied in onStart, and screenSize helps a subclass pick
 * them.
 */
package com.prinero.customviews.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.prinero.customviews.R
import com.prinero.auvilink.mirelia.common.VoidCallback

abstract class MyDialogFragment : DialogFragment() {

    /**
     * Read only in onStart, so a change made after the dialog starts takes effect on the next
     * start.
     */
    var width = WindowManager.LayoutParams.WRAP_CONTENT
    var height = WindowManager.LayoutParams.WRAP_CONTENT

    protected var primaryAction: VoidCallback? = null
        private set
    protected var secondaryAction: VoidCallback? = null
        private set

    // Window size without the navigation bar and display cutout insets
    private fun measureWindow(wm: WindowManager) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = wm.currentWindowMetrics
        var insets = metrics.windowInsets.getInsets(WindowInsets.Type.navigationBars())
        // Insets.max keeps the larger value per edge, so an edge covered by both is counted once;
        // e.g. nav bar left 0 and cutout left 80 gives 80.
        metrics.windowInsets.displayCutout?.let { dc ->
            insets = Insets.max(
                insets,
                Insets.of(dc.safeInsetLeft, dc.safeInsetTop, dc.safeInsetRight, dc.safeInsetBottom)
            )
        }
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        Point(
            metrics.bounds.width() - insetsWidth,
            metrics.bounds.height() - insetsHeight
        )
    } else {
        // Older APIs use the display size, with no cutout adjustment.
        Point().also {
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getSize(it)
        }
    }

    // Usable window size in portrait orientation (x is the shorter side)
    protected val screenSize: Point
        get() {
            // Needs an attached fragment: with a null context the cast fails.
            val size = measureWindow(context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)

            // E.g. 2340x1080 becomes 1080x2340.
            return if (size.x > size.y) Point(size.y, size.x) else size
        }

    /**
     * A null argument clears that action.
     */
    fun setCallbacks(primaryAction: VoidCallback?, secondaryAction: VoidCallback?) {
        this.primaryAction = primaryAction
        this.secondaryAction = secondaryAction
    }

    fun setOnSecondaryClick(onItemClick: VoidCallback) {
        secondaryAction = onItemClick
    }

    fun setOnPrimaryClick(onItemClick: VoidCallback) {
        primaryAction = onItemClick
    }

    abstract fun buildContent(composeView: ComposeView, root: View)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_base, null)
        // The layout must contain a ComposeView with this id, or !! throws.
        val content = root.findViewById<ComposeView>(R.id.content)!!

        buildContent(content, root)

        val dialog = AlertDialog.Builder(activity)
                .setView(root)
                .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Placed after super.onStart, which shows the dialog, so this size applies to the shown
        // window.
        dialog?.window?.setLayout(width, height)
    }
}
