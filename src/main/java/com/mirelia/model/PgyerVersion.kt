/*
 * Serializable envelope pairing a status code and message with version data.
 */
package com.mirelia.model

import kotlinx.serialization.Serializable

@Serializable
data class PgyerVersion( val code: Int, val message: String, val data: PgyerVersionData)
