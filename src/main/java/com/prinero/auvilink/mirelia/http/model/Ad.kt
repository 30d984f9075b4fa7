/*
 * Holds ad settings decoded with kotlinx.serialization, and every field has a default, so any key
 * missing from the JSON keeps its listed value.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps snake_case JSON keys onto the renamed properties.
 */
@Serializable
data class Ad(
    val interval: Int = 1800,
    @SerialName("open_screen")
    val splashOpen: Int = 1,
    @SerialName("open_banner")
    val bannerOpen: Int = 1,
    @SerialName("open_insert")
    val insertOpen: Int = 0,
    @SerialName("ab_test")
    val abTest: Int = 0,
    val channel: String = "",
    val level: Int = 0,
)
