package com.mirelia.model.cloud

import kotlinx.serialization.Serializable

/**
 * @property file_list 云录列表
 */

@Serializable
data class CloudVideoListBean(
    val file_list: List<CloudVideoBean>,
)
