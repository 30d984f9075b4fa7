/*
 * Binds the DeviceFps device function to BaseDeviceFun with a record made of a one-byte frame rate
 * followed by three reserved bytes, in FunctionSize order. copy clones the reserve array, so edits
 * to the copy's bytes do not reach the source record.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.DeviceFps
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class DeviceFpsJ(cmdSender: IDevice) :
    BaseDeviceFun<DeviceFpsJ.DeviceFpsData>(
        cmdSender,
        TAG,
        DeviceFps(),
        DeviceFpsData::class.java
    ) {

    class DeviceFpsData : BeanData() {
        @FunctionSize(order = 1, size = 1)
        var fps = 0

        @FunctionSize(order = 2, size = 3)
        var reserve = ByteArray(3) // 保留3 byte

        override fun toString(): String {
            return "DeviceFpsData(fps=$fps, reserve=${reserve.contentToString()})"
        }

        override fun copy(): DeviceFpsData {
            val data = DeviceFpsData()
            data.fps = fps
            data.reserve = reserve.copyOf()
            return data
        }
    }

    override fun getTestBean(): TestDeviceFun<DeviceFpsData>? {
        return null
    }

    companion object {
        private const val TAG = "DeviceFpsJ"
    }
}
