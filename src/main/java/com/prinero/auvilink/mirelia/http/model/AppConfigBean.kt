/*
 * Nullable ad and mall default to null, but expiration has no default, so decoding fails without
 * it.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class AppConfigBean(
    val ad: Ad? = null,
    val mall: Mall? = null,
    val expiration: Long
)
