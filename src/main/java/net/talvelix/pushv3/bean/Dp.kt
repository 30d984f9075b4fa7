/*
 * Holds one read-only dp entry: an integer id, a data string and utc time.
 */
package net.talvelix.pushv3.bean

data class Dp(
    val id : Int,
    val data : String,
    val utc : Long
)
