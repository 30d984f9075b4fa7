/*
 * Serializable popup instruction whose type field picks one of three dialog kinds: a normal
 * dialog, a cloud-storage expiry list or an image link. Each kind reads its own group of fields
 * from this single class.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * updateTime defaults to the construction time when the key is absent. popup_list and if_popup
 * have no default, so decoding needs both keys to be present.
 */
@Serializable
data class PopupBean(
    val type: String,
    val popup: Int, // 是否需要弹窗
    val interval: Int = 3600,
    val updateTime: Long = System.currentTimeMillis(),

    //普通弹窗
    val title: String? = "",
    val content: String? = "",
    val btn_name: String? = "",
    val url: String? = null,

    //云存储套餐到期提示弹窗
    val popup_list: List<CloudItemBean>?,
    val if_popup: Int ,  // 是否需要弹窗

    //图片link专用弹窗
    @SerialName("device_id")
    val deviceId: String? = "",
    @SerialName("img_url")
    val imgUrl: String? = "",
    @SerialName("link_url")
    val linkUrl: String? = "",
) {
    /**
     * These are the values expected in type, but PopupBean does not check type against them.
     */
    companion object {
        const val TYPE_STORAGE = "open_storage"
        const val TYPE_NORMAL = "normal"
        const val TYPE_IMG = "img_link"
    }
}
