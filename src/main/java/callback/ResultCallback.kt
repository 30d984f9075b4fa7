package callback

import androidx.fragment.app.DialogFragment

/** The choice made in a dialog (true for confirm), with the dialog, which the caller closes. */
fun interface ResultCallback {
    fun call(result: Boolean, dialog: DialogFragment)
}
