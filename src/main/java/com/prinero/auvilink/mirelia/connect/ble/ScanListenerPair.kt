package com.prinero.auvilink.mirelia.connect.ble

import com.prinero.auvilink.mirelia.common.ValueCallback2

/**
 * Groups the two callbacks that are passed together for a BLE scan.
 */
class ScanListenerPair(
    val devicesListener: ValueCallback2,
    val scanningCallback: ValueCallback2
)
