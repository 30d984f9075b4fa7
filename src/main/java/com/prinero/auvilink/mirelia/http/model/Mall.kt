/*
 * Serializable holder for one addr string, which decodes as empty when the field is absent.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class Mall(
    val addr: String = ""
)
