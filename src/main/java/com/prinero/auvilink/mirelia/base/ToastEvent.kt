package com.prinero.auvilink.mirelia.base

/**
 * A toast that a view model asks its screen to show: StrToast or ResToast.
 */
abstract class ToastEvent() {
}
