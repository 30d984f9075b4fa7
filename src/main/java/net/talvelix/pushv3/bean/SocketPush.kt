/*
 * Immutable holder for one pushed message: numeric type, optional loc and msgId, a Long utc value,
 * title and content.
 */
package net.talvelix.pushv3.bean

data class SocketPush(
    val type: Int,
    val loc: String?,
    val msgId: String?,
    val utc: Long,
    val title: String,
    val content: String
)
