/*
 * Serializable payload carrying uid, ct, lan, os, time, the devs string list and mfr; only mfrt
 * may be left out, and it defaults to null.
 */
package com.prinero.auvilink.mirelia.http.model

import kotlinx.serialization.Serializable

@Serializable
data class PushBindBean(
    val uid: String,
    val ct: String,
    val lan: Int,
    val os: Int,
    val time: Long,
    val devs: List<String>,
    val mfr: Int,
    val mfrt: String? = null
)
