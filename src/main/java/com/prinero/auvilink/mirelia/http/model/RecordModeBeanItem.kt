/*
 * Serializable entry in which SerialName maps each property to a snake_case key, for example
 * videoModeID to video_mode_id; none has a default, so decoding fails if any key is absent.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordModeBeanItem(
    @SerialName("display_name")
    val displayName: String,
    @SerialName("video_mode_id")
    val videoModeID: Int,
    @SerialName("video_mode_name")
    val videoModeName: String
)
