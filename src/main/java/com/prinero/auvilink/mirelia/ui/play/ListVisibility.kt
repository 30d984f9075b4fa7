package com.prinero.auvilink.mirelia.ui.play

/**
 * The event list of the play screen: hidden, its bar shown, or the whole list shown.
 */
enum class ListVisibility {
    HIDE, SHOW_UP, SHOW_LIST
}
