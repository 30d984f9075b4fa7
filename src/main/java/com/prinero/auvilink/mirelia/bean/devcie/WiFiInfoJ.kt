/*
 * Describes the Wi-Fi record read through the WiFiInfo function. It holds a 64-byte name string,
 * then one-byte frequency, signal and key fields, then a 29-byte backup string, 96 bytes in all by
 * annotated size. The numeric fields start at -1 until they are filled.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.WiFiInfo
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class WiFiInfoJ(cmdSender: IDevice)
    : BaseDeviceFun<WiFiInfoJ.WiFiInfoData>(cmdSender, TAG, WiFiInfo(), WiFiInfoData::class.java) {
    override fun getTestBean(): TestDeviceFun<WiFiInfoData>? = null

    companion object {
        private const val TAG = "WiFiInfoJ"
    }

    class WiFiInfoData : BeanData() {
        @FunctionSize(order = 1, size = 64, isString = true)
        var name = ""

        @FunctionSize(order = 2, size = 1)
        var frequency: Int = -1

        /**
         * Reads return the stored value negated, so a stored 60 reads as -60 and the -1 default
         * reads as 1.
         */
        @FunctionSize(order = 3, size = 1)
        var signal: Int = -1
            get() = -field

        @FunctionSize(order = 4, size = 1)
        var key: Int = -1

        @FunctionSize(order = 5, size = 29, isString = true)
        var backup = ""

        /**
         * Both flags read key: 0 sets is2_4g, 1 sets isEncrypt, and the -1 default leaves both
         * false.
         */
        val is2_4g: Boolean
            get() = key == 0
        val isEncrypt: Boolean
            get() = key == 1

        override fun toString(): String {
            return "WiFiInfoData{name=$name, frequency=$frequency, signal=$signal, key=$key, backup=$backup}"
        }

        override fun copy(): WiFiInfoData {
            return WiFiInfoData().also { data ->
                data.name = name
                data.frequency = frequency
                // the getter negates the stored value, so store it negated back
                data.signal = -signal
                data.key = key
                data.backup = backup
            }
        }
    }
}
