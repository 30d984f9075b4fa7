/*
 * Serializable holder of a uid and a token, not extending BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class PushBindReq(
    val uid: String,
    val token: String
)
