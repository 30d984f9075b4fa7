/*
 * Serializable BaseRequest with device and shared-user ids, with action preset to a fixed string.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class UnShareRequest(
    val device_id: String,
    val shared_user_id: String,
    val action: String = "unshare_device"
) : BaseRequest()
