/*
 * Events that tell a call screen to leave or to report busy.
 */
package com.prinero.auvilink.mirelia.ui.notify

sealed class CallEvent {
    data object Exit  : CallEvent()
    data object Busy  : CallEvent()
}
