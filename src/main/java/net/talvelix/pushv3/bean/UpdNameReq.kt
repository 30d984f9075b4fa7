/*
 * Mutable pair of a device id string and a device name string, kept in snake_case field names.
 */
package net.talvelix.pushv3.bean

data class UpdNameReq(
    var device_id: String,
    var device_name: String
    )
