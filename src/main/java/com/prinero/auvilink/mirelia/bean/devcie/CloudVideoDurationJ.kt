/*
 * Wraps the CloudVideoDuration device function in BaseDeviceFun with a four-byte record: a
 * one-byte duration, a one-byte version and a two-byte reserve that FunctionSize marks as a
 * string. copy duplicates all three fields, and toString shows them for logging.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.CloudVideoDuration
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class CloudVideoDurationJ(cmdSender: IDevice) :
    BaseDeviceFun<CloudVideoDurationJ.CloudVideoDurationData>(
        cmdSender,
        TAG,
        CloudVideoDuration(),
        CloudVideoDurationData::class.java
    ) {

    /**
     * Sizes 1 + 1 + 2 match the length of 4; duration starts at -1 while version starts at 0.
     */
    class CloudVideoDurationData : BeanData() {
        @FunctionSize(order = 1, size = 1)
        var duration //1 byte
                : Int = -1

        @FunctionSize(order = 2, size = 1)
        var version //1 byte
                : Int = 0

        @FunctionSize(order = 3, size = 2, isString = true)
        var reserve = ""
        override fun length(): Int {
            return 4
        }

        override fun toString(): String {
            return "CloudVideoDurationData(duration=$duration, version=$version, reserve='$reserve')"
        }

        override fun copy(): CloudVideoDurationData {
            val data = CloudVideoDurationData()
            data.duration = duration
            data.version = version
            data.reserve = reserve
            return data
        }
    }

    override fun getTestBean(): TestDeviceFun<CloudVideoDurationData>? {
        return null
    }

    companion object {
        private const val TAG = "CloudVideoDurationJ"
    }

}
