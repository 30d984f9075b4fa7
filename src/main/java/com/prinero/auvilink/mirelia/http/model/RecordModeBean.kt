/*
 * Serializable wrapper that holds the RecordModeBeanItem entries under a single list key.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class RecordModeBean(
    val list: List<RecordModeBeanItem>
)
