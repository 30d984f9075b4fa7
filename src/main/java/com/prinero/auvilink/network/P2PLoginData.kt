/*
 * Holds the parameters parsed from an accepted login reply, filled by position in
 * P2PConnection.handleMessage. Equality is overridden so the byte array counts by content rather
 * than by reference.
 */
package com.prinero.auvilink.network

/**
 * 登录数据包
 * @property function 16字节扩展数据
 */
data class P2PLoginData(
    val capability: Int,
    val liveBufSize: Int,
    val speakBufSize: Int,
    val function: ByteArray,
    val userdataReadSize: Int,
    val userdataSendSize: Int
) {
    // 仅比较前四个字段，数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means that a subclass instance is never equal to this one.
        if (P2PLoginData::class.java != other?.javaClass) return false
        other as P2PLoginData
        if (capability != other.capability) return false
        if (liveBufSize != other.liveBufSize) return false
        if (speakBufSize != other.speakBufSize) return false
        if (!function.contentEquals(other.function)) return false
        return true
    }

    /**
     * This hashes the same four fields that equals compares, using the 31 multiplier and the
     * array's content hash. The two userdata sizes are left out, so objects that are equal always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = capability
        result = 31 * result + liveBufSize
        result = 31 * result + speakBufSize
        result = 31 * result + function.contentHashCode()
        return result
    }
}
