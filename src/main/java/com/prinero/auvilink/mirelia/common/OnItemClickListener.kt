package com.prinero.auvilink.mirelia.common

/** Told which item of a list was clicked. */
fun interface OnItemClickListener {
    fun onItemClick(item: Any?)
}
