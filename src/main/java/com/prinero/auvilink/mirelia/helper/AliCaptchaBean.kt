/*
 * Serializable record of five captcha result strings, whose property names are used directly as
 * the serialized keys.
 */
package com.prinero.auvilink.mirelia.helper

import kotlinx.serialization.Serializable

@Serializable
data class AliCaptchaBean(
    val captcha_id: String,
    val lot_number: String,
    val pass_token: String,
    val gen_time: String,
    val captcha_output: String
)
