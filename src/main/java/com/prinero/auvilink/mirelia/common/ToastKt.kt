/*
 * Shows toasts from a Context, Fragment or FragmentActivity, where the string-resource overloads
 * resolve the text and forward to the message overloads. All of them share currentToast, so a new
 * toast cancels the previous one when cancelOnLastInvisible is true. The Fragment overloads return
 * early when the fragment is not attached and then go through the host activity, whose overload
 * launches the toast in lifecycleScope.
 */
package com.prinero.auvilink.mirelia.common

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Holds the last toast made by any overload, so the next call can cancel it; the reference stays
 * until it is replaced.
 */
private var currentToast: Toast? = null

/**
 * Context.showToast()
 */
fun Context.showToast(
    @StringRes res: Int,
    length: Int = Toast.LENGTH_SHORT,
    cancelOnLastInvisible: Boolean = true,
    centreGravity: Boolean = true
) {
    val message = getString(res)
    showToast(message, length, cancelOnLastInvisible, centreGravity)
}

/**
 * Context.showToast()
 */
fun Context.showToast(
    message: String,
    length: Int = Toast.LENGTH_SHORT,
    cancelOnLastInvisible: Boolean = true,
    centreGravity: Boolean = true
) {
    if (cancelOnLastInvisible) {
        currentToast?.cancel()
    }
    currentToast = Toast.makeText(this, message, length).apply {
        if (centreGravity) {
            // Zero x and y offsets place the toast exactly at the centre.
            setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
        }
        show()
    }
}

/**
 * Fragment.showToast()
 */
fun Fragment.showToast(
    @StringRes res: Int,
    length: Int = Toast.LENGTH_SHORT,
    cancelOnLastInvisible: Boolean = true,
    centreGravity: Boolean = true
) {
    // Checked before getString, which needs a host context and throws without one.
    if (isDetached || !isAdded) return
    val message = getString(res)
    showToast(message, length, cancelOnLastInvisible, centreGravity)
}

/**
 * Fragment.showToast()
 */
fun Fragment.showToast(
    message: String,
    length: Int = Toast.LENGTH_SHORT,
    cancelOnLastInvisible: Boolean = true,
    centerGravity: Boolean = true
) {
    // A detached fragment, or one not added, shows nothing.
    if (isDetached || !isAdded) return
    // requireActivity would throw without a host, which the check above rules out; the call
    // resolves to the FragmentActivity overload.
    val context = requireActivity()
    context.showToast(
        message,
        length,
        cancelOnLastInvisible,
        centerGravity
    )
}

/**
 * FragmentActivity.showToast()
 */
fun FragmentActivity.showToast(
    @StringRes res: Int,
    length: Int = Toast.LENGTH_SHORT,
    cancelOnLastInvisible: Boolean = true,
    centreGravity: Boolean = true
) {
    val message = getString(res)
    showToast(message, length, cancelOnLastInvisible, centreGravity)
}

/**
 * FragmentActivity.showToast()
 */
fun FragmentActivity.showToast(
    message: String,
    length: Int = Toast.LENGTH_SHORT,
    cancelOnLastInvisible: Boolean = true,
    centreGravity: Boolean = true
) {

    // lifecycleScope runs this on the main dispatcher, and the launch does nothing once the
    // activity is destroyed.
    lifecycleScope.launch {
        if (cancelOnLastInvisible) {
            currentToast?.cancel()
        }
        currentToast = Toast.makeText(this@showToast, message, length).apply {
            if (centreGravity) {
                setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
            }
            show()
        }
    }
}
