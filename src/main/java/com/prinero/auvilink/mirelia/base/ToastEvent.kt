package com.prinero.auvilink.mirelia.base

/**
 * Sealed, so the activity's when over StrToast and ResToast stays exhaustive.
 */
sealed class ToastEvent() {
}
