package com.prinero.customviews.dialog

/** A dialog button's action (BaseDialog's confirm and cancel). */
fun interface ActionListener {
    fun onAction()
}
