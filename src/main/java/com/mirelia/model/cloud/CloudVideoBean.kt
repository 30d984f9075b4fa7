package com.mirelia.model.cloud

import kotlinx.serialization.Serializable

/**
 * @property create_time 创建时间
 * @property end_time 结束时间
 * @property event_type 事件类型
 */
@Serializable
data class CloudVideoBean(
    val create_time: String,
    val end_time:String,
    val path: String,
    val event_type:Int,
    val dynamic:String,
)
