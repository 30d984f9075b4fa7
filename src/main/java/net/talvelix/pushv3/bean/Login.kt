/*
 * Holds login fields: sign, client and language settings, the mfr push token pair and a nullable
 * device_list.
 */
package net.talvelix.pushv3.bean

data class Login (
    var sign  : String,
    var client_os : Int,
    var language : Int,
    var lan_v2: String,
    var enable: Boolean,
    var mfr_type : Int,
    var mfr_token : String, //推送token
    var device_list : MutableList<PushDevice>?
)
