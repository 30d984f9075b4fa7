/*
 * Supplies the starting data for a simulated CarShapeBoxJ function, with enable set to 1, which
 * TestDeviceFun serves on gets until a set replaces it.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.CarShapeBoxJ

class CarShapeBoxTest(deviceFunBean: BaseDeviceFun<CarShapeBoxJ.CarShapeBoxJData>) :
    TestDeviceFun<CarShapeBoxJ.CarShapeBoxJData>(deviceFunBean) {
    public override fun getDataModel(): CarShapeBoxJ.CarShapeBoxJData {
        return CarShapeBoxJ.CarShapeBoxJData().apply {
            enable = 1
        }
    }

    /**
     * Each reply is scheduled 1000 ms after its command.
     */
    override var responseDelay: Int = 1000
}
