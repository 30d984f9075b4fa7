/*
 * Plain data holder, without serialization, for a media item's name, path, uri and time.
 */
package com.prinero.auvilink.mirelia.bean

data class MediaBean(
    val name : String,
    val path: String,
    val uri: String,
    val time:Long
)
