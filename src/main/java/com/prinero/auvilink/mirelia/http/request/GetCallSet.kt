/*
 * Serializable request body carrying only a device id, serialized under the key device_id.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCallSet(
    @SerialName("device_id")
    val deviceId: String
) : BaseRequest()
