/*
 * Serializable BaseRequest carrying a device id, with action preset to a fixed string.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class SharedListRequest(
    val device_id: String,
    val action: String = "shared_device_list"
) : BaseRequest()
