/*
 * Serializable wrapper holding the list of shared items, each decoded as a SharedItemBean.
 */
package com.mirelia.model

import kotlinx.serialization.Serializable

@Serializable
data class SharedBean(
    val shared_device_list: List<SharedItemBean>
)
