/*
 * Manages device volume settings by pairing BaseDeviceFun with a VoiceMic instance and an
 * eight-byte record. The record holds a version, a use-default flag and the microphone, talk and
 * alarm volumes, each one byte, then three reserved bytes, in FunctionSize order. copy yields an
 * independent record, so a caller can edit the copy without touching the current values.
 */
package com.prinero.auvilink.mirelia.bean.devcie

import app.device.VoiceMic
import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceFun

class DeviceVolumeJ(cmdSender: IDevice) :
    BaseDeviceFun<DeviceVolumeJ.DeviceVolumeJData>(
        cmdSender, TAG, VoiceMic(), DeviceVolumeJData::class.java
    ) {

    class DeviceVolumeJData : BeanData() {
        @FunctionSize(order = 1, size = 1)
        var version //1 byte
                : Int = 0

        @FunctionSize(order = 2, size = 1)
        var useDefault //1 byte
                : Int = 0

        @FunctionSize(order = 3, size = 1)
        var micVolume //1 byte, 麦克风音量
                : Int = 0

        @FunctionSize(order = 4, size = 1)
        var talkVolume //1 byte  对讲音量
                : Int = 0

        @FunctionSize(order = 5, size = 1)
        var alarmVolume //1 byte  告警音量
                : Int = 0

        /**
         * Five one-byte fields plus these three bytes give the length of 8.
         */
        @FunctionSize(order = 6, size = 3)
        var reserve = ByteArray(3)
        override fun length(): Int {
            return 8
        }

        override fun toString(): String {
            return "DeviceVolumeJData(version=$version, useDefault=$useDefault, micVolume=$micVolume, talkVolume=$talkVolume, alarmVolume=$alarmVolume, reserve=${reserve.contentToString()})"
        }

        override fun copy(): DeviceVolumeJData {
            val data = DeviceVolumeJData()
            data.version = version
            data.useDefault = useDefault
            data.micVolume = micVolume
            data.talkVolume = talkVolume
            data.alarmVolume = alarmVolume
            // copyOf gives the copy its own array rather than sharing the source's reserve bytes.
            data.reserve = reserve.copyOf()
            return data
        }
    }

    override fun getTestBean(): TestDeviceFun<DeviceVolumeJData>? {
        return null
    }

    companion object {
        private const val TAG = "DeviceVolumeJ"
    }
}
