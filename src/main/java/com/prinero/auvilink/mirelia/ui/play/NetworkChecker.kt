package com.prinero.auvilink.mirelia.ui.play

import android.provider.Settings
import com.prinero.auvilink.mainapp.AppConst

/**
 * The phone's clock is only handed to a camera when the network sets it; a hand-set clock is not.
 */
object NetworkChecker {
    fun shouldSkipTimeSync(): Boolean =
        Settings.Global.getInt(AppConst.getInstance().contentResolver, Settings.Global.AUTO_TIME, 1) == 0
}
