/*
 * A sealed result type whose only case marks a successful data save.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

sealed class SetDataResult {
    data object SetDataSuccess : SetDataResult()
}
