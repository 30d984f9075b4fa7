/*
 * Supplies a simulated LightSwitchJ function whose cached model starts with en set to 1 and whose
 * replies come 1000 ms after each command.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.LightSwitchJ

class LightSwitchTest(deviceFunBean: BaseDeviceFun<LightSwitchJ.LightSwitchData>) :
    TestDeviceFun<LightSwitchJ.LightSwitchData>(deviceFunBean) {
    override var responseDelay: Int = 1000

    public override fun getDataModel(): LightSwitchJ.LightSwitchData {
        return LightSwitchJ.LightSwitchData().apply {
            en = 1
        }
    }
}
