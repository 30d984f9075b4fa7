/*
 * Immutable pairing of a host string with a Notify value.
 */
package net.talvelix.pushv3.bean

data class WSMessage(val host: String, val notify: Notify)
