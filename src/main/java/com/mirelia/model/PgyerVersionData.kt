/*
 * Serializable build payload; every field, version numbers included, is kept as a string.
 */
package com.mirelia.model

import kotlinx.serialization.Serializable

@Serializable
data class PgyerVersionData(val buildBuildVersion: String, val downloadURL: String, val buildVersionNo: String, val buildVersion: String, val buildDescription: String, val buildUpdateDescription: String)
