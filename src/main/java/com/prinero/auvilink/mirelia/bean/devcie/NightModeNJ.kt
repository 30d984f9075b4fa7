/*
 * Binds a night-vision setting record to the device-function base class, passing a NightModeN
 * instance and the record's class so the base can work on NightModeNJData. The record holds a
 * version byte, a support byte, a mode, and the hour and minute for switching colour mode off,
 * then padding, all in annotated order. copy builds an independent snapshot with its own reserve
 * array. The class asks for a clear delay and supplies no test bean.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.NightModeN
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

import java.util.Arrays

class NightModeNJ(cmdSender: IDevice)
    : BaseDeviceFun<NightModeNJ.NightModeNJData>(cmdSender, TAG, NightModeN(), NightModeNJData::class.java) {

    override val needClearDelay: Boolean = true

    class NightModeNJData : BeanData() {
        /**
         * 此字段为当前协议版本号 不同的协议版本，相应的字段和功能不同
         */
        @FunctionSize(order = 1)
        var version: Byte = 1 //1
        /**
         * 此功能具备的功能支持
         */
        @FunctionSize(order = 2)
        var support: Byte = 0x07 //0x07
        /**
         * 模式 0夜视 1彩色 2智能模式
         */
        @FunctionSize(order = 3)
        var mode: Byte = 0
        /**
         * 设置--彩色模式--关闭彩色模式时间（北八区时间戳24小时制的小时）
         */
        @FunctionSize(order = 4)
        var closeHour: Byte = 0
        /**
         * 设置--彩色模式--关闭彩色模式时间（北八区时间戳24小时制的分钟）
         */
        @FunctionSize(order = 5)
        var closeMin: Byte = 0
        /**
         * 预留
         */
        @FunctionSize(order = 6, size = 8 * 3 + 3)
        var reserve = ByteArray(8 * 3 + 3)


        /**
         * 32 is five one-byte fields plus the 27-byte reserve (8 * 3 + 3).
         */
        override fun length(): Int = 32
        override fun toString(): String {
            return "NightModeNJData(version=$version, support=$support, mode=$mode, closeHour=$closeHour, closeMin=$closeMin, reserve=${Arrays.toString(reserve)})"
        }

        override fun copy(): NightModeNJData {
            return NightModeNJData().also {
                it.version = version
                it.support = support
                it.mode = mode
                it.closeHour = closeHour
                it.closeMin = closeMin
                // copyOf gives the copy its own array, so writing one reserve never changes the
                // other.
                it.reserve = reserve.copyOf()
            }
        }

    }

    override fun getTestBean(): TestDeviceFun<NightModeNJData>? = null

    companion object {
        private const val TAG = "NightModeNJ"
    }
}
