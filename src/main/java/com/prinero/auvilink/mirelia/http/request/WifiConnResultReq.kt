/*
 * Request body adding one string, serialized under the key check_code, to BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WifiConnResultReq(
    @SerialName("check_code")
    val checkCode: String,
): BaseRequest()
