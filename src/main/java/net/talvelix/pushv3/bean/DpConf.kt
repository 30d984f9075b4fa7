/*
 * Carries a mutable version number, time zone string and time value for a dp configuration.
 */
package net.talvelix.pushv3.bean

data class DpConf(
    var ver : Int,
    var time_zone : String,
    var time : Long
)
