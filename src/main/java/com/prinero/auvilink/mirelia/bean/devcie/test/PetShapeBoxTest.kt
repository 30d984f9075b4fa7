/*
 * Supplies a simulated PetShapeBoxJ function whose cached model starts with enable set to 1 and is
 * served on gets until a set replaces it.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test

import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.PetShapeBoxJ

class PetShapeBoxTest(deviceFunBean: BaseDeviceFun<PetShapeBoxJ.PetShapeBoxJData>) :
    TestDeviceFun<PetShapeBoxJ.PetShapeBoxJData>(deviceFunBean) {
    public override fun getDataModel(): PetShapeBoxJ.PetShapeBoxJData {
        return PetShapeBoxJ.PetShapeBoxJData().apply {
            enable = 1
        }
    }

    /**
     * Replies are scheduled 1000 ms after each command.
     */
    override var responseDelay: Int = 1000
}
