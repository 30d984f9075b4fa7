/*
 * Serializes device_id and pay_type together with the login and app fields inherited from
 * BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelRenewalReq(
    @SerialName("device_id") val deviceId: String,
    @SerialName("pay_type") val payType: Int
) : BaseRequest()
