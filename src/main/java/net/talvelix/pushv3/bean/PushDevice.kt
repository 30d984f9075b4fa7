/*
 * Mutable data class describing a device with an is_share sharing flag.
 */
package net.talvelix.pushv3.bean

data class PushDevice (
    var device_id: String,
    var device_type: String,
    var device_name: String,
    var is_share: Boolean,
    var push_ip: String
)
