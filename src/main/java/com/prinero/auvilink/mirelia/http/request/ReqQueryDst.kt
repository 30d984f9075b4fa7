/*
 * Serializable request carrying a single zone value, extending BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class ReqQueryDst(
    val zone: String
) : BaseRequest()
