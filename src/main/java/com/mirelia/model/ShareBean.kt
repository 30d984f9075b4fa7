/*
 * Serializable record of a user's push server address and ports; an absent ref_name decodes as an
 * empty string.
 */
package com.mirelia.model

import kotlinx.serialization.Serializable

@Serializable
data class ShareBean(
    val user_id: String,
    val ref_name: String? = "",
    val push_port: Int,
    val pushserver_ip: String,
    val service_port: Int
)
