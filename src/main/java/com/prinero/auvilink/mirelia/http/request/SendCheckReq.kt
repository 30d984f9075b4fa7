/*
 * Serializable request with a task type and user name and type, extending BaseInfo, each encoded
 * under its snake_case SerialName key.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendCheckReq(

    @SerialName("task_type")
    val taskType: Int,

    @SerialName("user_name")
    val userName: String,

    @SerialName("user_type")
    val userType: String
) : BaseInfo()
