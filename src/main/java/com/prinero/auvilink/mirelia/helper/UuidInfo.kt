/*
 * Holds candidate device identifiers, serializable from JSON under the listed keys, and picks one
 * of them as a prefixed device ID by a fixed priority.
 */
package com.prinero.auvilink.mirelia.helper

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UuidInfo(
    @SerialName("IMEI")
    private val IMEI: String = "",
    @SerialName("OAID")
    private val OAID: String = "",
    @SerialName("GAID")
    private val GAID: String,
    @SerialName("AndroidID")
    private val AndroidID: String,
    @SerialName("uuid")
    private var uuid: String = ""
) {

    /**
     * The order is IMEI, OAID, GAID, AndroidID, then uuid, and the first non-blank value wins. For
     * example, blank IMEI and OAID with GAID "abc" gives GAID_abc. The all-zero GAID counts as
     * absent.
     */
    fun getDeviceId(): String {
        if (IMEI.isNotBlank()) {
            return "IMEI_$IMEI"
        }
        if (OAID.isNotBlank()) {
            return "OAID_$OAID"
        }
        if (GAID.isNotBlank() && GAID != "00000000-0000-0000-0000-000000000000") {
            return "GAID_$GAID"
        }
        if (AndroidID.isNotBlank()) {
            return "AndroidID_$AndroidID"
        }
        // If uuid is blank, the result is just UUID_.
        return "UUID_$uuid"
    }

    fun setUuid(value: String) {
        uuid = value
    }

    override fun toString(): String {
        return "UuidInfo(IMEI=$IMEI, OAID=$OAID, GAID=$GAID, AndroidID=$AndroidID, uuid=$uuid)"
    }

}
