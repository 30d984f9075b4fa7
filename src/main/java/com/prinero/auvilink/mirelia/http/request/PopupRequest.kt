/*
 * Serializable request holding a version string and a device list, extending BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class PopupRequest(
    val version: String,
    val device_list: List<DeviceRequestInfo>
) : BaseRequest()
