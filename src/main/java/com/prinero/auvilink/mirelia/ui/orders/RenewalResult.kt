/*
 * Sealed results of renewal actions; a successful cancel is the only case.
 */
package com.prinero.auvilink.mirelia.ui.orders

sealed class RenewalResult {
    data object CancelSuccess : RenewalResult()
}
