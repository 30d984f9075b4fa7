/*
 * Serializable request extending BaseRequest, whose deviceId property is encoded under the name
 * device_id.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordModeReq(
    @SerialName("device_id")
    val deviceId: String
) : BaseRequest()
