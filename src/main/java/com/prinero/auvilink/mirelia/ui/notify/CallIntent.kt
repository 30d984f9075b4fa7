/*
 * User and timer commands that the call screen passes to NotifyCallViewModel.handleIntent.
 */
package com.prinero.auvilink.mirelia.ui.notify

sealed class CallIntent {
    data object CountDown : CallIntent()
    data object Answer : CallIntent()
    data object Reject : CallIntent()
    data object ReviseTime : CallIntent()
}
