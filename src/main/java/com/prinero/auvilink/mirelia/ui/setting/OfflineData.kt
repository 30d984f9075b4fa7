/*
 * Plain holder for a device's id, name and share flag, with empty defaults.
 */
package com.prinero.auvilink.mirelia.ui.setting

data class OfflineData(
    val deviceId: String = "",
    val deviceName: String = "",
    val isShare: Boolean = false
)
