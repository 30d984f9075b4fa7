/*
 * Serializable request payload carrying a single device_id, built on BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class CloudReceiveRequest(
    val device_id: String
): BaseRequest()
