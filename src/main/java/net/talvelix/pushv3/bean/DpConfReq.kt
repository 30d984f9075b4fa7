/*
 * Pairs a DpConf with a string id, an integer version and a random string.
 */
package net.talvelix.pushv3.bean

data class DpConfReq(
    var id : String,
    var ver : Int,
    var random : String,
    var conf : DpConf
)
