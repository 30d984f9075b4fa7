/*
 * Test hook that feeds a command into a camera as if the camera had sent it. While test access is
 * granted, updateReceiver registers a receiver for "com.action.test.cmd". The receiver looks up
 * the camera by its "device_id" extra and packs the "value" extra into a 4-byte payload. That
 * payload goes to the camera's handleResponse. Only three cmd values are handled.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.PacketReader
import com.prinero.auvilink.network.PacketWriter

object TestCmd {

    /**
     * API 33 added the export flags; there the receiver is registered exported so broadcasts from
     * outside the app reach it.
     */
    private fun registerReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter, context: Context) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Call again whenever access changes. Unregistering a receiver that was never registered
     * throws IllegalArgumentException, which runCatching swallows.
     */
    fun updateReceiver(context: Context) {
        if (DebugSettings.isTestAccessGranted()) {
            val intentFilter = IntentFilter().apply {
                addAction("com.action.test.cmd")
            }
            registerReceiver(testBroadcastReceiver, intentFilter, context)
        } else {
            runCatching {
                context.unregisterReceiver(testBroadcastReceiver)
            }
        }
    }

    /**
     * Any cmd other than these three is ignored; 2023 goes through the generic sender.
     */
    fun dispatchCommand(cmd: Int, value: Int, cameraItem: CameraDevice) {
        when (cmd) {
            2061 -> sendCommand2061(cameraItem, value)
            2063 -> sendCommand2063(cameraItem, value)
            2023 -> sendCommand(cameraItem, 2023, value)
        }
    }

    /**
     * Wraps the written int in a reader of the same length, so handleResponse parses it like
     * device data.
     */
    private fun sendCommand(cameraDevice: CameraDevice, cmd: Int, value: Int) {
        val writer = PacketWriter(4)
        writer.writeInt(value)
        val packetReader = PacketReader(4)
        val dataArray = writer.data
        packetReader.setData(dataArray, dataArray.size)
        cameraDevice.handleResponse(cmd, 4, packetReader, 100)
    }

    /**
     * Same steps as sendCommand with cmd fixed to 2061; the 2063 sender below differs only in its
     * code.
     */
    private fun sendCommand2061(cameraDevice: CameraDevice, value: Int) {
        val writer = PacketWriter(4)
        writer.writeInt(value)
        val packetReader = PacketReader(4)
        val dataArray = writer.data
        packetReader.setData(dataArray, dataArray.size)
        cameraDevice.handleResponse(2061, 4, packetReader, 100)
    }

    private fun sendCommand2063(cameraDevice: CameraDevice, value: Int) {
        val writer = PacketWriter(4)
        writer.writeInt(value)
        val packetReader = PacketReader(4)
        val dataArray = writer.data
        packetReader.setData(dataArray, dataArray.size)
        cameraDevice.handleResponse(2063, 4, packetReader, 100)
    }

    // Feeds a command received by broadcast into the matching camera as if the device had sent it
    private val testBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing cmd gives 0, which dispatchCommand ignores; a missing value gives 0.
            val deviceId = intent.getStringExtra("device_id") ?: ""
            val cmd = intent.getIntExtra("cmd", 0)
            val value = intent.getIntExtra("value", 0)
            Log.d("TestCmd", "testBroadcastReceiver onReceive deviceId:${deviceId}, cmd:${cmd}, value:${value}")

            // When no camera matches the id, the broadcast does nothing.
            CameraManager.getInstance().getCamera(deviceId)?.run {
                dispatchCommand(cmd, value, this)
            }
        }
    }
}
