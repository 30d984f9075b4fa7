/*
 * Serializable pair of tip and url strings; decoding fails if either field is missing.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class Flow4gTextBean (
    val tip: String,
    val url: String
)
