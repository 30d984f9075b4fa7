/*
 * Supplies a simulated CloudVideoDurationJ function whose cached model starts with duration 3 and
 * is served by TestDeviceFun until a set replaces it.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ

class CloudVideoDurationTest(deviceFunBean: BaseDeviceFun<CloudVideoDurationJ.CloudVideoDurationData>) :
    TestDeviceFun<CloudVideoDurationJ.CloudVideoDurationData>(deviceFunBean) {

    public override fun getDataModel(): CloudVideoDurationJ.CloudVideoDurationData {
        return CloudVideoDurationJ.CloudVideoDurationData().apply {
            duration = 3
        }
    }

    /**
     * Each reply waits 2000 ms, twice the base default, before it is dispatched.
     */
    override var responseDelay: Int = 2000
}
