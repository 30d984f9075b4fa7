/*
 * Keeps the names of add-flow pages in the order they entered, logging "begin" when the first page
 * enters and "finish" when the last one leaves.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.util.LogHelper

object AddPageTracker {
    private const val TAG = "AddTrack"
    private val pageStack = mutableListOf<String>()

    private fun logBegin() {
        LogHelper.debug(TAG, "begin")
    }

    private fun logFinish() {
        LogHelper.debug(TAG, "finish")
    }

    fun onPageIn(pageName: String) {
        pageStack.add(pageName)
        if (pageStack.size == 1) {
            logBegin()
        }
        LogHelper.debug(TAG, "onPageIn pages:${pageStack.joinToString()}")
    }

    fun onPageOut(pageName: String) {
        // Removes only the first matching name; an unknown name changes nothing and logs nothing.
        val removed = pageStack.remove(pageName)
        if (removed) {
            if (pageStack.isEmpty()) {
                logFinish()
            } else {
                LogHelper.debug(TAG, "onPageOut pages:${pageStack.joinToString()}")
            }
        }
    }
}
