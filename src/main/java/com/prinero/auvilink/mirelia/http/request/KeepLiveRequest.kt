/*
 * Serializable request whose property name device_id is itself its key; method defaults to
 * keepAliveRecharge.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class KeepLiveRequest(
    val device_id: String,
    val method: String = "keepAliveRecharge"
) : BaseRequest()
