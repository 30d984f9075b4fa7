/*
 * Serializable device entry whose snake_case property names become the serialized keys directly.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRequestInfo(
    val device_id: String,
    val can_cloud: Int
)
