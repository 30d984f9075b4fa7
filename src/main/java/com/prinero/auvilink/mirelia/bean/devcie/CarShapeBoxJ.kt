/*
 * Binds the CarShapeBox device function to a four-byte record made of a one-byte enable flag and
 * three reserved bytes, handing the command sender, tag and record class to BaseDeviceFun. The
 * class also turns on the base needClearDelay flag and publishes a result constant for callers.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.CarShapeBox
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

/**
 * 抓拍精灵功能
 */
class CarShapeBoxJ(cmdSender: IDevice) :
    BaseDeviceFun<CarShapeBoxJ.CarShapeBoxJData>(
        cmdSender, TAG, CarShapeBox(), CarShapeBoxJData::class.java
    ) {

    /**
     * Overrides the base default to true for this function.
     */
    override val needClearDelay: Boolean = true

    override fun getTestBean(): TestDeviceFun<CarShapeBoxJData>? {
        return null
    }

    class CarShapeBoxJData : BeanData() {
        @FunctionSize(order = 1, size = 1)
        var enable //1 byte
                : Int = 0

        @FunctionSize(order = 2, size = 3)
        var reserve = ByteArray(3)
        override fun length(): Int {
            return 4
        }

        override fun toString(): String {
            return "CarShapeBoxJData(enable=$enable, reserve=${reserve.contentToString()})"
        }

        override fun copy(): CarShapeBoxJData {
            val data = CarShapeBoxJData()
            data.enable = enable
            return data
        }
    }

    companion object {
        private const val TAG = "CarShapeBoxJ"
        const val SET_RESULT_ERR1 = 2
    }
}
