/*
 * Connects the DebugNetInfo device function to BaseDeviceFun with a record holding a single text
 * field that FunctionSize declares as a 512-byte string. No test bean is given, and copy returns a
 * new record carrying the same text.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.DebugNetInfo
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class DebugNetInfoJ(cmdSender: IDevice) :
    BaseDeviceFun<DebugNetInfoJ.DebugNetInfoJData>(
        cmdSender,
        TAG,
        DebugNetInfo(),
        DebugNetInfoJData::class.java
    ) {

    override fun getTestBean(): TestDeviceFun<DebugNetInfoJData>? {
        return null
    }

    class DebugNetInfoJData : BeanData() {

        @FunctionSize(order = 1, size = 512, isString = true)
        var info //512 byte
                = ""
        /**
         * Equals the one field's declared size of 512 bytes.
         */
        override fun length(): Int {
            return 512
        }

        override fun toString(): String {
            return "DebugNetInfoJData(info=$info)"
        }

        override fun copy(): DebugNetInfoJData {
            val data = DebugNetInfoJData()
            data.info = info
            return data
        }
    }

    companion object {
        private const val TAG = "DebugNetInfoJ"
    }
}
