/*
 * Request carrying BaseRequest's fields plus device and message ids, serialized under the keys
 * device_id and msg_id.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventDetailReq(
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("msg_id")
    val msgId: String
) : BaseRequest()
