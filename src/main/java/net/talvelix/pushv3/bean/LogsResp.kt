/*
 * Holds a mutable list of Alarms entries with a separate total count.
 */
package net.talvelix.pushv3.bean

data class LogsResp(
    var logs : MutableList<Alarms>,
    var total : Int
)
