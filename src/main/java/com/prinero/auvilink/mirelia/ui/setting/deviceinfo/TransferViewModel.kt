/*
 * Sends the second step of a device transfer, which moves the device's push registration to the
 * target user's push server.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import net.talvelix.pushv3.bean.PushMigrateReq
import net.talvelix.pushv3.http.PushHttpManager

class TransferViewModel : DeviceSetViewModel() {
    override fun handleResult(result: Pair<Int, Boolean>) {

    }

    /**
     * Builds the request from the target user, device and target IP, and sends it to the device's
     * current push address.
     */
    fun requestMigrate(toUserIp : String, userId: String, deviceId : String, deviceType: String,
                      deviceName : String, nowUserId : String, nowDeviceIp : String) {
        val req = PushMigrateReq(userId, deviceId, deviceType, deviceName, toUserIp)
        PushHttpManager.migrateDevice(nowDeviceIp, req)
    }
}
