/*
 * Ties the AutoPauseScreen device function to a fixed four-byte record by passing the command
 * sender, a log tag, an AutoPauseScreen instance and the record's class to BaseDeviceFun. The
 * record carries a two-byte channel, a one-byte time and a one-byte reserve, ordered by
 * FunctionSize, and copy gives a detached duplicate.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.AutoPauseScreen
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class AutoPauseScreenJ(cmdSender: IDevice) : BaseDeviceFun<AutoPauseScreenJ.AutoPauseScreenData>(
    cmdSender, TAG, AutoPauseScreen(), AutoPauseScreenData::class.java
) {

    override fun getTestBean(): TestDeviceFun<AutoPauseScreenData>? {
        return null
    }

    /**
     * Every field starts at -1, and 2 + 1 + 1 bytes give the length of 4.
     */
    class AutoPauseScreenData : BeanData() {
        @FunctionSize(order = 1, size = 2)
        var channel: Short = -1

        @FunctionSize(order = 2, size = 1)
        var time //1 byte
                : Byte = -1

        @FunctionSize(order = 3)
        var reserve: Byte = -1
        override fun length(): Int {
            return 4
        }

        override fun toString(): String {
            return "AutoPauseScreenData{" +
                    "channel=" + channel +
                    ", time=" + time +
                    ", reserve=" + reserve +
                    '}'
        }

        override fun copy(): AutoPauseScreenData {
            val data = AutoPauseScreenData()
            data.channel = channel
            data.time = time
            data.reserve = reserve
            return data
        }
    }

    companion object {
        private const val TAG = "AutoPauseScreenJ"
    }
}
