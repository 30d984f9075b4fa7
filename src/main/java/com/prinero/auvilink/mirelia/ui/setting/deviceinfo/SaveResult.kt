/*
 * Declares the single success outcome a save can report.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

sealed class SaveResult {
    data object SaveSuccess : SaveResult()
}
