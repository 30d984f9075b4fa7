/*
 * Sends the push-service part of a device migration for TransferFragment. processResult ignores
 * every result, so this VM only forwards requests.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM

import net.talvelix.pushv3.bean.PushMigrateReq
import net.talvelix.pushv3.http.PushHttpApi

import setting.SetResult

class TransferVM : BaseSetVM() {
    override fun processResult(result: Pair<SetResult?, Any?>) {
    }

    fun requestMigrate(
        toUserIp: String,
        userId: String,
        deviceId: String,
        deviceType: String,
        deviceName: String,
        nowUserId: String,
        nowDeviceIp: String
    ) {
        // The request takes the target user id, device data and the target's push IP, and is sent
        // to nowDeviceIp.
        val req = PushMigrateReq(userId, deviceId, deviceType, deviceName, toUserIp)
        PushHttpApi.migrate(nowDeviceIp, req)
    }


}
