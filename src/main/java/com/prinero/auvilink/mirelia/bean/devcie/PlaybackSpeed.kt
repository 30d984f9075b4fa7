/*
 * Holds a playback speed type, and speed stays -1 until assigned.
 */
package com.prinero.auvilink.mirelia.bean.devcie

/**
 * 设备回放倍速支持情况
 */
class PlaybackSpeed(val psType: PSType) {
    /**
     * 服务端（设备端）支持的回放倍速
     */
    var speed: Int = -1

    fun support(): Boolean = psType != PSType.UNSUPPORTED
}
