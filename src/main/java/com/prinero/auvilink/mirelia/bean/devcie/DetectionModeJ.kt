/*
 * Handles the DetectionMode device function through BaseDeviceFun, using a record of a version, a
 * support bit mask, a mode value and 20 reserved bytes. copyV1 derives a changed copy in which one
 * mode bit is set or cleared, but only when the matching support bit is present, and toString
 * prints the masks in binary so single bits can be read.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.DetectionMode
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

/**
 * 检测模式功能
 */
class DetectionModeJ(cmdSender: IDevice) :
    BaseDeviceFun<DetectionModeJ.DetectionModeJData>(cmdSender, TAG, DetectionMode(), DetectionModeJData::class.java) {

    override val needClearDelay: Boolean = true

    override fun getTestBean(): TestDeviceFun<DetectionModeJData>? {
        return null
    }

    class DetectionModeJData : BeanData() {
        @FunctionSize(order = 1, size = 4)
        var version //4 byte
                : Int = 0

        @FunctionSize(order = 2, size = 4)
        var support //4 byte
                : Int = 15

        @FunctionSize(order = 3, size = 4)
        var mode //4 byte
                : Int = 0

        @FunctionSize(order = 4, size = 20)
        var reserve = ByteArray(20)
        override fun length(): Int {
            return 44
        }

        override fun toString(): String {
            // Binary text makes each supported mode bit visible; mode is shown in binary only for
            // version 1, and as a plain number otherwise.
            val support = support.toString(2)
            val mode = if (version == 1) mode.toString(2) else "" + mode
            return "DetectionModeJData(version=$version, support=$support, mode=$mode, reserve=${reserve.contentToString()})"
        }

        override fun copy(): DetectionModeJData {
            val data = DetectionModeJData()
            data.version = version
            data.support = support
            data.mode = mode
            data.reserve = reserve.copyOf()
            return data
        }

        /**
         * Example: support 15 (0b1111), mode 0b0101, modeIndex 1 and set true give mode 0b0111;
         * modeIndex 4 has no support bit, so an unchanged copy comes back.
         */
        fun copyV1(modeIndex: Int, set: Boolean): DetectionModeJData {
            val isSupport = support shr modeIndex and 1 == 1
            if (isSupport.not()) {
                return copy()
            }
            val data = copy()
            if (set) {
                data.mode = data.mode or (1 shl modeIndex)
            } else {
                data.mode = data.mode and (1 shl modeIndex).inv()
            }
            return data
        }
    }

    companion object {
        private const val TAG = "DetectionModeJ"
    }
}
