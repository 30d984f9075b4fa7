/*
 * Holds one Wi-Fi list row; valid is mutable so rows can be hidden.
 */
package com.prinero.auvilink.mirelia.ui.setting.net

data class WifiInfoBean(var valid: Boolean, val ssid: String, val level: String, val connected: Boolean)
