/*
 * Serializable request body naming one device; method defaults to rechargeTip unless a caller
 * passes another.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Flow4gTextReq(
    @SerialName("device_id")
    val deviceId: String,
    val method: String = "rechargeTip"
) : BaseRequest()
