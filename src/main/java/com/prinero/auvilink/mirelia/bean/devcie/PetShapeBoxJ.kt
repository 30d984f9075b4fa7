/*
 * Wraps a four-byte on/off record for the PetShapeBox function and hands it, with the record
 * class, to the base device-function class. The record holds a one-byte enable flag (0 off, 1 on)
 * followed by three reserve bytes. The class asks for a clear delay and offers no test bean.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.PetShapeBox
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

import java.util.Arrays

class PetShapeBoxJ(cmdSender: IDevice)
    : BaseDeviceFun<PetShapeBoxJ.PetShapeBoxJData>(cmdSender, TAG, PetShapeBox(), PetShapeBoxJData::class.java) {

    override fun getTestBean(): TestDeviceFun<PetShapeBoxJData>? = null
    override val needClearDelay: Boolean = true

    class PetShapeBoxJData : BeanData() {
        /**
         * 0:关闭 1:打开
         */
        @FunctionSize(order = 1, size = 1)
        var enable: Int = 0

        @FunctionSize(order = 2, size = 3)
        var reserve: ByteArray = ByteArray(3)

        override fun toString(): String {
            return "PetShapeBoxJData(enable=$enable, reserve=${Arrays.toString(reserve)})"
        }

        /**
         * 4 is the one enable byte plus the three reserve bytes.
         */
        override fun length(): Int = 4

        override fun copy(): PetShapeBoxJData {
            return PetShapeBoxJData().also {
                it.enable = enable
            }
        }

    }

    companion object {
        private const val TAG = "PetShapeBoxJ"

        const val SET_RESULT_ERR1 = 2
    }
}
