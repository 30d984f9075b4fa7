package com.prinero.auvilink.mirelia.ui.account.share

import com.mirelia.model.ShareBean
import com.mirelia.model.SharedBean
import com.mirelia.model.UnShareBean
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.ShareRequest
import com.prinero.auvilink.mirelia.http.request.SharedListRequest
import com.prinero.auvilink.mirelia.http.request.UnShareRequest

/**
 * The share calls of the account server: share a device with an account (by its name and type:
 * email, phone_no or user_id, under the name the owner gives it), stop sharing with a user, and
 * list who a device is shared with. Each answer is the payload or an ApiException.
 */
class ShareApi {

    suspend fun share(deviceId: String, name: String, number: String, numberType: String): ShareBean =
        RetrofitManager.apiService.shareDevice(ShareRequest(deviceId, number, numberType, name)).data()

    suspend fun unshare(deviceId: String, userId: String): UnShareBean =
        RetrofitManager.apiService.unshareDevice(UnShareRequest(deviceId, userId)).data()

    suspend fun getSharedDevices(deviceId: String): SharedBean =
        RetrofitManager.apiService.getSharedDevices(SharedListRequest(deviceId)).data()
}
