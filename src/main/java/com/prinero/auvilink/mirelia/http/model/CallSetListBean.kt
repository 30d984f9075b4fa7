/*
 * A kotlinx-serializable object holding a single list of CallSetItemBean entries.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class CallSetListBean(
  val list: List<CallSetItemBean>
)
