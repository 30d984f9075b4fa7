/*
 * Decodes start and end times as strings, each paired with an integer offset.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class DstBean(
    val start_time: String,
    val start_offset: Int,
    val end_time: String,
    val end_offset: Int
)
