/*
 * Sends start (101) and stop (102) commands to a device: each builds a 48-byte packet holding the
 * command code, a zero int and a fixed trailing short, then passes it to the camera manager's
 * control channel.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.PacketWriter

object DeviceCommands {
    fun sendStart(
        deviceId: String,
    ) {
        sendCommand(
            deviceId, 101
        )
    }

    fun sendStop(
        deviceId: String,
    ) {
        sendCommand(deviceId, 102)
    }

    private fun sendCommand(
        deviceId: String,
        command: Int
    ) {
        val builder = PacketWriter(48)
        builder.writeInt(command)
        builder.writeInt(0)
        // Skips the bytes that are never written so the trailing short lands at offset 46; the
        // position after that write is the length that gets sent.
        builder.position = 46
        builder.writeShort(0x300.toShort())
        CameraManager.getInstance().sendControlData(deviceId, 0x90B, 100, builder.data, builder.position)
    }
}
