/*
 * A serializable wrapper around a required list of CloudReceivePlan entries.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class CloudReceiveBean(
  val list: List<CloudReceivePlan>,
)
