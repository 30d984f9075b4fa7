/*
 * Pairs the red-blue flashing alarm switch record with RBLightAlarm and hands both, with the
 * record class, to the base device-function class. The record is four bytes: a one-byte enable
 * flag (0 off, 1 on) followed by three reserve bytes. No test bean is offered.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.RBLightAlarm
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

import java.util.Arrays

class RBLightAlarmJ(cmdSender: IDevice)
    : BaseDeviceFun<RBLightAlarmJ.RBLightAlarmJData>(cmdSender, TAG, RBLightAlarm(), RBLightAlarmJData::class.java) {

    override fun getTestBean(): TestDeviceFun<RBLightAlarmJData>? = null
    class RBLightAlarmJData : BeanData() {
        /**
         * 红蓝闪烁开关
         * 0关闭
         * 1开启
         */
        @FunctionSize(order = 1, size = 1)
        var enable: Int = 0

        @FunctionSize(order = 2, size = 3)
        var reserve: ByteArray = ByteArray(3)

        /**
         * 4 is the one enable byte plus the three-byte reserve.
         */
        override fun length(): Int = 4
        override fun toString(): String {
            return "RBLightAlarmJData(enable=$enable, reserve=${Arrays.toString(reserve)})"
        }

        override fun copy(): RBLightAlarmJData {
            return RBLightAlarmJData().also {
                it.enable = enable
            }
        }

    }

    companion object {
        private const val TAG = "RBLightAlarmJ"
    }
}
