/*
 * Mutable data class pairing a to_id target with a device string.
 */
package net.talvelix.pushv3.bean

data class PushUnShareReq(
  var to_id:String,
  var device:String
)
