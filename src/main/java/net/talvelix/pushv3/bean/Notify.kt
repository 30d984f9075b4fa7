/*
 * Immutable value holding a device string, an integer version and a Dp.
 */
package net.talvelix.pushv3.bean

data class Notify(
    val device:String,
    val version:Int,
    val dp: Dp
)
