package com.prinero.auvilink.mirelia.ui.setting.net

/** The network details the network page shows: address, hardware address and gateway. */
data class NetInfo(val macAddress: String, val gateway: String, val ipAddress: String)
