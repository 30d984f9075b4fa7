/*
 * Serializable record of a push server IP with its push and service ports.
 */
package com.mirelia.model

import kotlinx.serialization.Serializable

/**
 * Property names are used as the serialized keys unchanged.
 */
@Serializable
data class UnShareBean(
    val push_port: Int,
    val pushserver_ip: String,
    val service_port: Int,
)
