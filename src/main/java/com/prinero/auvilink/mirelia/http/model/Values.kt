/*
 * Serializable model with a required Int hit and ten nullable fields, each bound to a snake_case
 * key through SerialName.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so under default Json settings every key must be present in the
 * input, and the nullable fields accept an explicit null.
 */
@Serializable
data class Values(
    val hit: Int,
    @SerialName("create_time")
    val createTime: String?,
    @SerialName("device_id")
    val deviceID: String?,
    @SerialName("event_parameter")
    val eventParameter: String?,
    @SerialName("event_type")
    val eventType: Int?,
    @SerialName("img_size")
    val imgSize: Int?,
    @SerialName("img_url")
    val imgURL: String?,
    @SerialName("msg_id")
    val msgID: String?,
    @SerialName("pic_part")
    val picPart: Int?,
    @SerialName("record_mode")
    val recordMode: Int?,
    @SerialName("with_video")
    val withVideo: Int?,
)
