package com.prinero.auvilink.mirelia.helper

/** Which market this build serves. */
object DeviceModeHelper {
    /** The Google flavor is the overseas build. */
    fun isOverseas(): Boolean = BuildFlavor.isGoogleFlavor()
}
