/*
 * Base DialogFragment that inflates a layout holding a ComposeView, lets the subclass fill it in
 * initView, and wraps the result in a platform AlertDialog with a transparent background. The
 * width defaults to 92% of the shorter usable window side and is stored before initView, so a
 * subclass that calls setDialogWidth there overrides it. The stored width and height are applied
 * to the window in onStart. Confirm and cancel listeners are stored here for subclasses to run,
 * and a user cancel also runs the cancel listener.
 */
package com.prinero.customviews.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.prinero.customviews.R

abstract class BaseDialog : DialogFragment() {
    private var dialogWidth: Int = WRAP_CONTENT
    private var dialogHeight: Int = WRAP_CONTENT
    private var confirmAction: ActionListener? = null
    private var cancelAction: ActionListener? = null

    // Window size without the navigation bars and the display cutout.
    private fun getUsableWindowSize(wm: WindowManager): Point {
        return when {
            // Below API 30 the plain display size is used, and no inset subtraction is done here.
            Build.VERSION.SDK_INT < 30 -> Point().also { point ->
                wm.defaultDisplay.getSize(point)
            }

            else -> {
                val windowInsets = wm.currentWindowMetrics.windowInsets
                var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())

                windowInsets.displayCutout?.let {
                    val displayCutoutInsets = Insets.of(
                        it.safeInsetLeft,
                        it.safeInsetTop,
                        it.safeInsetRight,
                        it.safeInsetBottom
                    )
                    // Insets.max takes the larger value per side, so a cutout and a navigation bar
                    // on the same edge are not subtracted twice; for example, a top cutout of 80
                    // and a bottom bar of 126 take 206 px off the height.
                    insets = Insets.max(insets, displayCutoutInsets)
                }

                val insetsWidth = insets.right + insets.left
                val insetsHeight = insets.top + insets.bottom

                Point(
                    wm.currentWindowMetrics.bounds.width() - insetsWidth,
                    wm.currentWindowMetrics.bounds.height() - insetsHeight
                )
            }

        }
    }

    protected fun getCancelAction(): ActionListener? = cancelAction

    protected fun getConfirmAction(): ActionListener? = confirmAction

    // Usable window size with the shorter side as x.
    protected fun getPortraitSize(): Point {
        // Needs an attached fragment, because with a null context this cast throws.
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return getUsableWindowSize(wm).let {
            // For example, a landscape 2340×1080 becomes Point(1080, 2340).
            if (it.x > it.y) Point(it.y, it.x)
            else it
        }
    }

    /**
     * Passing null clears that action.
     */
    fun setCallbacks(confirmAction: ActionListener?, cancelAction: ActionListener?) {
        this.confirmAction = confirmAction
        this.cancelAction = cancelAction
    }

    fun setCancelAction(onItemClick: ActionListener) {
        this.cancelAction = onItemClick
    }

    fun setConfirmAction(onItemClick: ActionListener) {
        this.confirmAction = onItemClick
    }

    fun setDialogHeight(height: Int) {
        dialogHeight = height
    }

    /**
     * For example, 1080 px gives 993 px, since 993.6 is truncated.
     */
    open fun defaultDialogWidth() = (getPortraitSize().x * 0.92f).toInt()

    fun setDialogWidth(width: Int) {
        dialogWidth = width
    }

    /**
     * Called for back press or outside touch while the dialog is cancelable, not for dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelAction?.onAction()
    }

    override fun onResume() {
        super.onResume()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // Set after super.onStart, which shows the dialog; WRAP_CONTENT stays for any side never
        // set.
        dialog?.window?.setLayout(dialogWidth, dialogHeight)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_base, null)
        // Throws if the dialog_base layout has no ComposeView with this id.
        val baseView: ComposeView = view.findViewById<ComposeView>(R.id.content)!!
        // Must come before initView so that a width set by a subclass is not overwritten.
        dialogWidth = defaultDialogWidth()
        initView(baseView, view)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        val alertDialog = builder.create()
        // Transparent, so only the Compose content's own background is visible.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(0))

        return alertDialog
    }

    abstract fun initView(composeView: ComposeView, root: View)

    /** Shows the dialog even after the host saved its state (answers of a stream may come late). */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    /**
     * Delivered through the parent fragment manager to a listener registered for the same key.
     */
    protected fun setResult(key: String, bundle: Bundle) {
        parentFragmentManager.setFragmentResult(key, bundle)
    }

    companion object {
        /**
         * Exposed as a static field so Java callers can use it as a fragment tag.
         */
        @JvmField
        val TAG: String = BaseDialog::class.java.simpleName
    }
}
