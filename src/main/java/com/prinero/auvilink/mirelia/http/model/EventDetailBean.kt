/*
 * Wraps one values object; decoding fails without that key, since it has no default.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class EventDetailBean(
    val values: Values
)
