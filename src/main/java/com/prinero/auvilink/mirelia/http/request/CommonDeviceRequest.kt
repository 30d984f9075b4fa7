/*
 * Serializable payload holding only a device_id; a plain class, so no generated equals or copy.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
class CommonDeviceRequest(
    val device_id: String
): BaseRequest()
