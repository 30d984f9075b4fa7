package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName

/**
 * The JSON key is "user_name" even though the property is mireLiaId.
 */
@kotlinx.serialization.Serializable
data class AccountBindReq(
    @SerialName("user_name") val mireLiaId: String
) : BaseRequest()
