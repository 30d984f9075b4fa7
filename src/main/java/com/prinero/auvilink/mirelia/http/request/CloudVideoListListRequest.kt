/*
 * Serializable request payload naming a device and a startTime to endTime range, both passed as
 * strings.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class CloudVideoListListRequest(
    val device_id: String,
    val startTime: String,
    val endTime: String
):BaseRequest()
