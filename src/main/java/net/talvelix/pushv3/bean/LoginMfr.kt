/*
 * Carries only the mfr_type and mfr_token pair, the same two fields Login holds.
 */
package net.talvelix.pushv3.bean

data class LoginMfr(
    var mfr_type: Int,
    var mfr_token: String //推送token
)
