/*
 * Screen state: the formatted call time and the seconds left before timeout.
 */
package com.prinero.auvilink.mirelia.ui.notify

data class NotifyCallUiState(val eventTime: String, val remainTime: Int)
