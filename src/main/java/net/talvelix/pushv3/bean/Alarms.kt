/*
 * Holds one alarm record: a fixed utc time, with mutable dp_cmd, dp_val and img.
 */
package net.talvelix.pushv3.bean

data class Alarms(
    val utc : Long,
    var dp_cmd : Int,
    var dp_val : String,
    var img: String
)
