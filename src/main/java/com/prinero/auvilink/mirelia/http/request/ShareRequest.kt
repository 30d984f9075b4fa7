/*
 * Serializable request body naming a device and a user to share it with; the action field defaults
 * to "share_device" when the caller omits it.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class ShareRequest(
    val device_id: String,
    val shared_user_name: String,
    val shared_user_type: String,
    val ref_name: String,
    val action: String = "share_device"
) : BaseRequest()
