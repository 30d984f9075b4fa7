/*
 * Holds a cloud plan decoded by kotlinx.serialization, with property names matching snake_case
 * JSON keys and times kept as unparsed strings.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class CloudReceivePlan(
    val video_mode: String,
    val start_time: String,
    val end_time: String,
    val valid_day: Int,
    val remain_day: Int,
    val product_name: String,
    val product_detail: String
)
