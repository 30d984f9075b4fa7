/*
 * Bundles the two scan callbacks: one gets the list of found devices, the other whether scanning
 * is active.
 */
package com.prinero.auvilink.mirelia.connect.ble

import android.bluetooth.BluetoothDevice
import com.prinero.auvilink.mirelia.common.NonNullValueCallback

class ScanListenerPair(
    val devicesListener: NonNullValueCallback<List<BluetoothDevice>>,
    val scanningCallback: NonNullValueCallback<Boolean>
)
