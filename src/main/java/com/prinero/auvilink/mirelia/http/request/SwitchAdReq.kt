/*
 * Serializable BaseRequest whose only field is a caller-supplied method string.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class SwitchAdReq(
    val method: String
) : BaseRequest()
