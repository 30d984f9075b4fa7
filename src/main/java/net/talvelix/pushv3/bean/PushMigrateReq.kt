/*
 * Mutable data class of five strings naming target, device, type, name and push_ip.
 */
package net.talvelix.pushv3.bean

data class PushMigrateReq(
    var to_id: String,
    var device: String,
    var type:String,
    var name:String,
    var push_ip:String
)
