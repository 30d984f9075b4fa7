/*
 * Mutable data class pairing a self_id with a device string.
 */
package net.talvelix.pushv3.bean

data class PushUnShareAllReq(
  var self_id:String,
  var device:String
)
