/*
 * Maps one JSON object with keys btn_num, user_name and nick_name onto Kotlin properties.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all three keys must be present.
 */
@Serializable
data class CallSetItemBean(
    @SerialName("btn_num")
    val btnNum: Int,
    @SerialName("user_name")
    val userName: String,
    @SerialName("nick_name")
    val nickname: String,
)
