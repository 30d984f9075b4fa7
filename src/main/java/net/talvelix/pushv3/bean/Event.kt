/*
 * Holds one event record: a string id, integer type, utc time and loc string.
 */
package net.talvelix.pushv3.bean

data class Event(
    var id : String,
    var type : Int,
    var utc : Long,
    var loc : String
)
