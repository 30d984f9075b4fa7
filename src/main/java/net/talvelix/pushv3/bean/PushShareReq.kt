/*
 * Mutable data class of five strings: target, push_ip, device, type and name.
 */
package net.talvelix.pushv3.bean

data class PushShareReq(
  var to_id:String,
  var push_ip:String,
  var device:String,
  var type:String,
  var name:String
)
