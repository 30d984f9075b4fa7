/*
 * Immutable value pairing a host string with a SocketNotify payload.
 */
package net.talvelix.pushv3.bean

data class LongMsg (
    val host:String,
    val notify: SocketNotify
)
