/*
 * Wraps a nullable list of PushDevice entries; null and empty lists are both allowed.
 */
package net.talvelix.pushv3.bean

data class UpdateDevice(
    var device_list: List<PushDevice>?
)
