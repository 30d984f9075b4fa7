/*
 * Describes a device as one of four sealed variants, each with an ID and type string, so a when
 * covering all four needs no else branch.
 */
package com.prinero.auvilink.mirelia.ui.add

/*─────────────── 设备类型信息 ───────────────*/
sealed interface DeviceTypeInfo {
    val deviceId: String
    val deviceType: String

    /**
     * Data classes compare by both fields, not identity.
     */
    data class TypeLine(override val deviceId: String, override val deviceType: String) : DeviceTypeInfo
    data class Type4g(override val deviceId: String, override val deviceType: String) : DeviceTypeInfo
    data class TypeBird(override val deviceId: String, override val deviceType: String) : DeviceTypeInfo
    data class TypeWifi(override val deviceId: String, override val deviceType: String) : DeviceTypeInfo
}
