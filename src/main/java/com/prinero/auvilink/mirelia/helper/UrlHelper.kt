/*
 * Builds web page URLs for help, notification, payment, cloud-service and IC-management pages from
 * one help base, each tagged with the app's current language. The base switches to a test host
 * when the debug domain environment is on. Otherwise it is built from the configured server URL.
 */
package com.prinero.auvilink.mirelia.helper

import app.config.AppConfig2
import com.prinero.auvilink.mainapp.AppConst

object UrlHelper {
    // URL 管理工具

    /**
     * 获取帮助文章页面 URL
     */
    @JvmStatic
    fun getHelpArticleUrl(): String {
        return "${getBaseHelpUrl()}article?id=54&language=${getLanguageParam()}"
    }

    /**
     * 获取消息通知页面 URL
     */
    @JvmStatic
    fun getNotificationPageUrl(): String {
        return "${getBaseHelpUrl()}notification-page?language=${getLanguageParam()}"
    }

    /**
     * 获取支付页面 URL
     */
    @JvmStatic
    fun getPayPageUrl(): String {
        return "${getBaseHelpUrl()}pay?language=${getLanguageParam()}"
    }

    /**
     * 获取 cloud-services 页面 URL
     */
    @JvmStatic
    fun getCloudServicePageUrl(): String {
        // This gives <help base>cloud-service?language=<lang>, reusing getCloudServiceBaseUrl.
        return "${getCloudServiceBaseUrl()}?language=${getLanguageParam()}"
    }

    /**
     * 获取 cloud-services 页面基础 URL
     */
    @JvmStatic
    fun getCloudServiceBaseUrl(): String {
        return "${getBaseHelpUrl()}cloud-service"
    }

    /**
     * 获取云存储查询 API URL
     */
    @JvmStatic
    fun getCloudStorageQueryUrl(baseUrl: String): String {
        // Unlike the others, this uses the caller's base instead of the help base and adds no
        // language. A trailing slash on baseUrl gives a double slash.
        return "$baseUrl/cloud/storage/query"
    }

    /**
     * 获取 IC 管理页面 URL
     */
    @JvmStatic
    fun getIcManageUrl(): String {
        return "${getBaseHelpUrl()}ic-manage?language=${getLanguageParam()}"
    }

    /**
     * 获取语言参数
     */
    @JvmStatic
    fun getLanguageParam(): String {
        return AppConst.getInstance().getCurrentLanguage()
    }

    /**
     * 获取帮助基础域名
     */
    @JvmStatic
    fun getBaseHelpUrl(): String {
        // The base ends with #/ so page names are appended right after it, e.g.
        // <server>/mirelia/help/index.html#/pay?language=<lang>.
        return if (DebugSettings.isDebugDomainEnv()) {
            "http://test.appserver.example/app/#/"
        } else {
            "${AppConfig2.serverUrl}/mirelia/help/index.html#/"
        }
    }

    /**
     * 获取帮助页面 URL
     * @param deviceType 设备类型（可选，用于设备帮助页面）
     * @return 完整的帮助页面 URL
     */
    @JvmStatic
    fun getHelpUrlForDevice(deviceType: String?): String {
        // A null or empty type adds nothing. Otherwise the type is appended unescaped, e.g. "cam"
        // gives ...?language=<lang>&device_type=cam.
        val deviceTypeParam = if (deviceType.isNullOrEmpty()) {
            ""
        } else {
            "&device_type=$deviceType"
        }
        // The query follows the base directly, with no page name, so this points at the help root.
        return "${getBaseHelpUrl()}?language=${getLanguageParam()}${deviceTypeParam}"
    }
    @JvmStatic
    fun getArticleUrlByRegion(): String {
        // Google flavor builds use article 52 and all others use 51.
        val articleId = if (BuildFlavor.isGoogleFlavor()) "52" else "51"
        return "${getBaseHelpUrl()}article?id=$articleId&language=${getLanguageParam()}"
    }
}
