/*
 * Binds the LightSwitch function to a device through BaseDeviceFun, with LightSwitchData as its
 * bean type. LightSwitchData lays out four bytes by FunctionSize order rather than declaration
 * order: the one-byte en first, then the three-byte string reserve.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.LightSwitch
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class LightSwitchJ(cmdSender: IDevice) :
    BaseDeviceFun<LightSwitchJ.LightSwitchData>(
        cmdSender,
        TAG,
        LightSwitch(),
        LightSwitchData::class.java
    ) {

    class LightSwitchData : BeanData() {
        /**
         * Matches the annotated field sizes, 1 + 3.
         */
        override fun length(): Int =
            4

        @FunctionSize(order = 2, size = 3, isString = true)
        var reserve = ""

        @FunctionSize(order = 1, size = 1)
        var en= -1

        override fun toString(): String {
            return "LightSwitchData(en=$en, reserve='$reserve')"
        }

        /**
         * Both fields are copied into a new instance, so later changes to the copy leave the
         * original as it was.
         */
        override fun copy(): LightSwitchData {
            val lightSwitchData = LightSwitchData()
            lightSwitchData.en=en
            lightSwitchData.reserve=reserve
            return lightSwitchData
        }
    }

    companion object {
        @JvmStatic
        private val TAG: String = "LightSwitchJ"


    }

    override fun getTestBean(): TestDeviceFun<LightSwitchData>?  =null


}
