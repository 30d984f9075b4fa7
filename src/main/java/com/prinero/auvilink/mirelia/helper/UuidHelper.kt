/*
 * Keeps the identifier set that produces the device ID. It starts from the Android ID and a stored
 * random UUID, then is replaced by the set the ad manager's callback reports. init must run before
 * getUuid, because uuidInfo is lateinit and reading it earlier throws. The stored UUID is created
 * once and reused, so the fallback ID stays the same across launches.
 */
package com.prinero.auvilink.mirelia.helper

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.ads.AdManager
import com.prinero.auvilink.mirelia.common.JsonConfig
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import java.util.UUID

object UuidHelper {

    private lateinit var uuidInfo: UuidInfo

    @SuppressLint("HardwareIds")
    fun init(context: Context) {
        // If the lookup throws or finds none, an empty AndroidID is used, and getDeviceId skips it.
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (t: Throwable) {
            ""
        } ?: ""
        val uuid = getOrCreateUuid(context)
        uuidInfo = UuidInfo(
            GAID = "",
            AndroidID = androidId,
            uuid = uuid
        )
        LogHelper.logDebug("UuidHelper", "init uuid: $uuidInfo")
        // The callback response is decoded as a JSON UuidInfo.
        AdManager.showTestDeviceInfo(context) { response ->
            parseUuidInfo(context, response as String)
        }
    }

    fun getUuid(): String = uuidInfo.getDeviceId()

    private fun parseUuidInfo(context: Context, response: String) {
        try {
            val data = JsonConfig.decodeFromString<UuidInfo>(response)
            // The uuid is set again because the decoded response may not carry it.
            data.setUuid(getOrCreateUuid(context))
            uuidInfo = data
            LogHelper.logDebug("UuidHelper", "getUuidInfo: $data")
        } catch (t: Throwable) {
            LogHelper.logDebug("UuidHelper", "getUuidInfo err: $response")
        }
    }

    private fun getOrCreateUuid(context: Context): String {
        // The stored value must be non-null. A blank value is replaced by a new random UUID that
        // is saved for later calls.
        var uuid = SharedPrefHelper.getInstance(context).getDeviceUuid()!!
        if (uuid.isBlank()) {
            uuid = UUID.randomUUID().toString()
            SharedPrefHelper.getInstance(context).setDeviceUuid(uuid)
        }
        return uuid
    }

}
