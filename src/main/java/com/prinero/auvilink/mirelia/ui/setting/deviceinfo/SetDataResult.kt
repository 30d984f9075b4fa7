/*
 * Sealed result type with one case, signalling successful data setting.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

sealed class SetDataResult {
    data object SetDataSuccess : SetDataResult()
}
