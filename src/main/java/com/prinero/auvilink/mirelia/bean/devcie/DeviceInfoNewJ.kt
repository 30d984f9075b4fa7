/*
 * Reads the DeviceInfoNew device function through BaseDeviceFun into a 160-byte record. The record
 * holds four 32-byte strings for model, firmware, module version and manufacturer, then storage
 * totals, battery details, Wi-Fi signal and a reserved string, laid out by FunctionSize order. The
 * class supplies no test bean, and toString lists every field for logging.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.DeviceInfoNew
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class DeviceInfoNewJ(cmdSender: IDevice) :
    BaseDeviceFun<DeviceInfoNewJ.DeviceInfoNewData>(
        cmdSender,
        TAG,
        DeviceInfoNew(),
        DeviceInfoNewData::class.java
    ) {

    /**
     * The four strings take 4 × 32 = 128 bytes and the three 4-byte counters another 12, so 140
     * bytes come before the flag fields.
     */
    class DeviceInfoNewData : BeanData() {

        @FunctionSize(order = 1, size = 32, isString = true)
        var deviceModel //32 byte
                = ""

        @FunctionSize(order = 2, size = 32, isString = true)
        var firmVersion //32 byte
                = ""

        @FunctionSize(order = 3, size = 32, isString = true)
        var moduleVersion //32 byte
                = ""

        @FunctionSize(order = 4, size = 32, isString = true)
        var manufacture //32 byte
                = ""

        @FunctionSize(order = 5, size = 4)
        var totalSpace //4 byte
                = 0

        @FunctionSize(order = 6, size = 4)
        var freeSpace //4 byte
                = 0

        @FunctionSize(order = 7, size = 4)
        var battery //4 byte
                = 0

        @FunctionSize(order = 8)
        var batteryEnable = 0

        @FunctionSize(order = 9)
        var chargeSate = 0

        @FunctionSize(order = 10)
        var moduleVerEn = 0

        @FunctionSize(order = 11, size = 1)
        var wifiSignal //1 byte
                = 0

        /**
         * Unlike the other fields this one is nullable and starts as null, so toString prints the
         * word null while it is unset.
         */
        @FunctionSize(order = 12, size = 4, isString = true)
        var reserved //4 byte
                : String? = null
        override fun length(): Int {
            return 160
        }

        /**
         * Each string field is wrapped in single quotes so empty values stay visible in the
         * output.
         */
        override fun toString(): String {
            return "DeviceInfoNewData{" +
                    "deviceModel='" + deviceModel + '\''.toString() +
                    ", firmVersion='" + firmVersion + '\''.toString() +
                    ", moduleVersion='" + moduleVersion + '\''.toString() +
                    ", manufacture='" + manufacture + '\''.toString() +
                    ", totalSpace=" + totalSpace +
                    ", freeSpace=" + freeSpace +
                    ", battery=" + battery +
                    ", batteryEnable=" + batteryEnable +
                    ", chargeSate=" + chargeSate +
                    ", moduleVerEn=" + moduleVerEn +
                    ", wifiSignal=" + wifiSignal +
                    ", reserved='" + reserved + '\''.toString() +
                    '}'.toString()
        }
    }

    override fun getTestBean(): TestDeviceFun<DeviceInfoNewData>? {
        return null
    }

    companion object {
        private const val TAG = "DeviceInfoNewJ"
    }
}
