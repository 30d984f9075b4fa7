/*
 * Converts between the camera's three fixed schedule slots and a list of slots. fromRawData keeps
 * the slots whose first byte is 1, in slot order. toRawData fills three zeroed slots from the
 * start of the list.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ.AlarmScheduleNewJData

data class ScheduleData(val state: Int, val list: List<ByteArray>) {
    companion object {
        fun fromRawData(rawData: AlarmScheduleNewJData): ScheduleData {
            val list = mutableListOf<ByteArray>()
            if (rawData.schedule0[0].toInt() == 1) {
                list.add(rawData.schedule0.copyOf())
            }
            if (rawData.schedule1[0].toInt() == 1) {
                list.add(rawData.schedule1.copyOf())
            }
            if (rawData.schedule2[0].toInt() == 1) {
                list.add(rawData.schedule2.copyOf())
            }
            return ScheduleData(rawData.state.toInt(), list)
        }

        /**
         * Slots beyond the list are left as six zero bytes, and list entries past the third are
         * dropped.
         */
        fun toRawData(data: ScheduleData): AlarmScheduleNewJData {
            return AlarmScheduleNewJData().apply {
                state = data.state.toByte()
                schedule0 = byteArrayOf(0, 0, 0, 0, 0, 0)
                schedule1 = byteArrayOf(0, 0, 0, 0, 0, 0)
                schedule2 = byteArrayOf(0, 0, 0, 0, 0, 0)

                if (data.list.isNotEmpty()) {
                    schedule0 = data.list[0]
                }
                if (data.list.size > 1) {
                    schedule1 = data.list[1]
                }
                if (data.list.size > 2) {
                    schedule2 = data.list[2]
                }
            }
        }
    }
}
