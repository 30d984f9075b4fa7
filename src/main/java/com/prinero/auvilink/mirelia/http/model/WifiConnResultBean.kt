/*
 * Carries a device's id, type and encoded password from JSON; decrypt returns a decoded copy.
 */
package com.prinero.auvilink.mirelia.http.model

import app.common.CodecUtil
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class WifiConnResultBean(
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_type") val deviceType: String,
    @SerialName("device_pass") val devicePwd: String
){
    fun decrypt(): WifiConnResultBean {
        val pwd = CodecUtil.decrypt(this@WifiConnResultBean.devicePwd)
        // copy keeps this instance's encoded password; calling decrypt on the result would decode
        // it twice.
        return this@WifiConnResultBean.copy(devicePwd = pwd)
    }
}
