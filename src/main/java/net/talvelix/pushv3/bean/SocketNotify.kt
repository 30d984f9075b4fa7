/*
 * Immutable value for Gson mapping, where three properties read differently named JSON keys.
 */
package net.talvelix.pushv3.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills deviceId, deviceType and deviceName from "device", "d_type" and "d_name".
 */
data class SocketNotify(
    val version: Int,
    @SerializedName("device")
    val deviceId: String,
    @SerializedName("d_type")
    val deviceType: String,
    @SerializedName("d_name")
    val deviceName: String,
    val push: SocketPush
)
