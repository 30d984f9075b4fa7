/*
 * Serializable request pairing a button number with a user id and device id, extending
 * BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetCallSet(

    @SerialName("btn_num")
    val btnNumber: Int,

    /**
     * 用户 id
     */
    @SerialName("set_user_id")
    val userId: String,

    @SerialName("device_id")
    val deviceId: String
) : BaseRequest()
