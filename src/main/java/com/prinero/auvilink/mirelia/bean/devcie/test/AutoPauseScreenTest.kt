/*
 * Supplies the starting data for a simulated AutoPauseScreenJ function, with time at zero;
 * TestDeviceFun caches it on the first command and replies after its default 1000 ms.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun

class AutoPauseScreenTest(deviceFunBean: BaseDeviceFun<AutoPauseScreenJ.AutoPauseScreenData>) :
    TestDeviceFun<AutoPauseScreenJ.AutoPauseScreenData>(deviceFunBean) {

    public override fun getDataModel(): AutoPauseScreenJ.AutoPauseScreenData {
        return AutoPauseScreenJ.AutoPauseScreenData().apply {
            time = 0.toByte()
        }
    }
}
