/*
 * Serializable statistics record of punch and relay connection durations and counts for one date
 * and country, later mapped to a P2PStatisticRequest.
 */
package com.prinero.auvilink.mirelia.bean

import kotlinx.serialization.Serializable

/**
 * 时长统计等
 */
@Serializable
data class PlayDurationBean (
    val date:Long,//日期
    val country:String,//国家码  CN
    /**
     * 打洞连接时长
     */
    val punchDuration:Int,
    /**
     * 中继连接时长
     */
    val relayDuration:Int,
    /**
     * 打洞连接次数
     */
    val punchCounts:Int,
    /**
     * 中继连接次数
     */
    val relayCounts:Int,

    ){
    companion object {
        /**
         * 生成默认值
         */
        fun default(date:Long,country:String) : PlayDurationBean {
           // All counters start at zero, so isValid returns false for this result.
           return PlayDurationBean(
               date = date,
               country = country,
               punchDuration = 0,
               relayDuration = 0,
               punchCounts =  0,
               relayCounts = 0)
        }
    }

    fun isValid(): Boolean {
        // Counts alone decide validity, so 0 punches and 2 relays is valid; durations are ignored.
        if (punchCounts + relayCounts > 0){
            return true
        }

        return false
    }


}
