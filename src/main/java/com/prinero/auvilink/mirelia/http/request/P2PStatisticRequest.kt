/*
 * Carries a country, a Long date, and counts and durations for forwarding and penetration; only
 * those four duration and count values get snake_case keys.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Platform defaults to "android" and is omitted from default Json output.
 */
@Serializable
data class P2PStatisticRequest(
    /**
     * 国家
     */
    val country: String,
    /**
     * 日期
     */
    val date: Long,
    /**
     * 转发时长
     */
    @SerialName("forwarding_duration")
    val forwardingDuration: Int,
    @SerialName("forwarding_number")
    val forwardingNumber: Int,
    /**
     * 穿透时长
     */
    @SerialName("penetration_duration")
    val penetrationDuration: Int,
    @SerialName("penetration_number")
    val penetrationNumber: Int,
    /**
     * 平台类型
     */
    val platform: String = "android",
)
