/*
 * Serializable request body that pairs a device id with a timezone name and an integer timezone
 * value.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
data class SetTimezone(
    val device_id: String,
    val timezone_name: String,
    val timezone_min: Int
) :
    BaseRequest()
