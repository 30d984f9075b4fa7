/*
 * Serializable model that maps the JSON key need_captcha to the Int property needCaptcha.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendCheckBean(
    @SerialName("need_captcha")
    val needCaptcha: Int,
)
