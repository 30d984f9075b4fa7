/*
 * Pairs a debug screen title with the fragment DebugActivity shows.
 */
package com.prinero.auvilink.mirelia.ui.debug

import androidx.fragment.app.Fragment

data class DebugPage(
    val title: String,
    val fragment: Fragment
)
