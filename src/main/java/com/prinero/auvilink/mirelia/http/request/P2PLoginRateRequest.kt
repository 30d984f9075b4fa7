/*
 * Holds login type, network type, user, device, version and IP details for serialization;
 * kotlinx.serialization writes each property under its @SerialName key, so networkType is encoded
 * as "net_work".
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only platform has a default, so decoding fails if any other key is absent; with default Json
 * settings, platform "android" is left out when encoding.
 */
@Serializable
data class P2PLoginRateRequest(
    /**
     * 登录类型
     */
    @SerialName("login_type")
    val loginType: Int,
    /**
     * 网络类型
     */
    @SerialName("net_work")
    val networkType: Int,
    /**
     * 用户 ID
     */
    @SerialName("user_id")
    val userid: String,
    /**
     * 多语言
     */
    @SerialName("language")
    val language: String,
    /**
     * 设备类型
     */
    @SerialName("device_type")
    val deviceType: String,
    /**
     * 设备 ID
     */
    @SerialName("device_id")
    val deviceId: String,
    /**
     * 平台
     */
    @SerialName("platform")
    val platform: String = "android",
    /**
     * 应用版本号
     */
    @SerialName("app_version")
    val appVersion: String,
    /**
     * 手机系统版本
     */
    @SerialName("system_version")
    val systemVersion: String,
    /**
     * 用户 IP
     */
    @SerialName("net_ip")
    val ipAddress: String,
)
