/*
 * One-shot navigation or busy signals that NotifyCallViewModel sends to the screen.
 */
package com.prinero.auvilink.mirelia.ui.notify

sealed class CallUiEffect {
    data object GoMain : CallUiEffect()
    data object GoPlay : CallUiEffect()
    data object Busy : CallUiEffect()
}
