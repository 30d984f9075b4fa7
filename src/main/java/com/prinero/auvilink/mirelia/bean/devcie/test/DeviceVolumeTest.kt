/*
 * Simulated DeviceVolumeJ function that accepts all sets and replies after 2000 ms, starting from
 * preset volumes.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.DeviceVolumeJ

class DeviceVolumeTest(deviceFunBean: BaseDeviceFun<DeviceVolumeJ.DeviceVolumeJData>) :
    TestDeviceFun<DeviceVolumeJ.DeviceVolumeJData>(deviceFunBean) {
    private val data: DeviceVolumeJ.DeviceVolumeJData =
        DeviceVolumeJ.DeviceVolumeJData()

    init {
        data.version = 0
        // The three volumes differ (51, 52, 53), so a decoded reply shows whether each field
        // landed in its own slot.
        data.useDefault = 1
        data.micVolume = 51
        data.talkVolume = 52
        data.alarmVolume = 53
        data.reserve = byteArrayOf(0,0,0)
    }

    /**
     * Each reply waits 2000 ms, twice the base default.
     */
    override var responseDelay: Int = 2000

    override fun functionEnable(): Boolean {
        return true
    }

    /**
     * Every set is accepted, parsed into the cached model and acknowledged with status 0.
     */
    override fun setResult(): Boolean {
        return true
    }

    public override fun getDataModel(): DeviceVolumeJ.DeviceVolumeJData {
        return data
    }
}
