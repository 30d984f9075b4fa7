/*
 * Pairs the red-blue light switch record with RBLight and passes both, with the record class, to
 * the base device-function class. The record is four bytes: a one-byte enable flag (0 off, 1 on)
 * and three reserve bytes. A clear delay is requested, and no test bean exists.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.RBLight
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

import java.util.Arrays

class RBLightJ(cmdSender: IDevice)
    : BaseDeviceFun<RBLightJ.RBLightJData>(cmdSender, TAG, RBLight(), RBLightJData::class.java) {
    override fun getTestBean(): TestDeviceFun<RBLightJData>? = null
    override val needClearDelay: Boolean = true

    class RBLightJData : BeanData() {
        /**
         * 红蓝灯开关
         * 0关闭
         * 1开启
         */
        @FunctionSize(order = 1, size = 1)
        var enable: Int = 0

        @FunctionSize(order = 2, size = 3)
        var reserve: ByteArray = ByteArray(3)

        /**
         * 4 is the one enable byte plus three reserve bytes.
         */
        override fun length(): Int = 4
        override fun toString(): String {
            return "RBLightJData(enable=$enable, reserve=${Arrays.toString(reserve)})"
        }

        override fun copy(): RBLightJData {
            return RBLightJData().also {
                it.enable = enable
            }
        }

    }

    companion object {
        private const val TAG = "RBLightJ"
    }
}
