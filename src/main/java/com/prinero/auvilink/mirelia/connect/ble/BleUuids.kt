/*
 * Holds the fixed UUIDs that pick out one BLE service and three of its characteristics, built once
 * when the object is first used.
 */
package com.prinero.auvilink.mirelia.connect.ble

import java.util.UUID

// BLE 服务与特征的 UUID
object BleUuids {
    val serviceUuid: UUID = UUID.fromString("454c4200-0000-0000-0048-43455458534a")
    /**
     * These three use the Bluetooth base UUID suffix and differ only in their first 32 bits, which
     * go up by one from each to the next.
     */
    val characteristicUuid1: UUID = UUID.fromString("2024f070-0000-1000-8000-00805f9b34fb")
    val characteristicUuid2: UUID = UUID.fromString("2024f071-0000-1000-8000-00805f9b34fb")
    val characteristicUuid3: UUID = UUID.fromString("2024f072-0000-1000-8000-00805f9b34fb")

    private val pairingUuid: UUID = UUID.fromString("87654321-1234-1234-1234-123456781234")

}
