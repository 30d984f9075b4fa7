/*
 * A serializable record of a device's text, status, combo and remaining-day values.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class CloudItemBean(
  val device_id: String,
  val title: String,
  val content: String,
  val current_status: Int,
  val current_combo: String,
  val open_combo: String,
  val remain_days: Int

)
