/*
 * Serializable entry for one shared item; user_name and ref_name are required, while an absent
 * pushserver_port decodes as null.
 */
package com.mirelia.model

import kotlinx.serialization.Serializable

@Serializable
data class SharedItemBean(
    val user_id: String,
    val user_name: String,
    val ref_name: String,
    val service_port: Int,
    val push_port: Int,
    val pushserver_ip: String,
    val pushserver_port: String? = null
)
