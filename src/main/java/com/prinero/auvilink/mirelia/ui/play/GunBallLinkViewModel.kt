/*
 * Adds reading and writing of a link record to the play view model, through the device's
 * gunBallLink component. loadGunBallData fetches the record, caches it and passes it on.
 * applyPosition copies the cached record, enables it with the new position values, writes it and
 * then reloads, so the cache follows the device. Before any load has cached a record,
 * applyPosition only sets configured.
 */
package com.prinero.auvilink.mirelia.ui.play

import androidx.lifecycle.SavedStateHandle
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ.GunBallLinkData
import com.prinero.auvilink.mirelia.common.NonNullValueCallback

class GunBallLinkViewModel(private val savedStateHandle: SavedStateHandle) :
    PlayViewModel2(savedStateHandle) {
    private var gunBallLinkData: GunBallLinkData? = null
    var configured: Boolean = false

    fun getGunBallLinkData(): GunBallLinkData? {
        return gunBallLinkData
    }

    override fun onCleared() {
        super.onCleared()
        deviceInfo?.gunBallLink?.clear()
    }

    fun loadGunBallData(listener: NonNullValueCallback<GunBallLinkData>?) {
        deviceInfo?.gunBallLink?.getData(NonNullValueCallback { data: GunBallLinkData ->
            gunBallLinkData = data
            listener?.call(data)
        })
    }

    fun applyPosition(x: Int, y: Int) {
        configured = true;
        val data = gunBallLinkData
        if(data != null) {
            val newData: GunBallLinkData = data.copy()
            newData.enable = 1
            // toByte keeps only the low 8 bits, so x = 300 is stored as 44.
            newData.widthPos = x.toByte()
            newData.heightPos = y.toByte()
            deviceInfo?.gunBallLink?.setIData(newData, NonNullValueCallback { ret: Int ->
                if(ret == -3 || ret == -2) {
                    showResToast(R.string.toast_device_not_support)
                }
                loadGunBallData(null)
            })
            // This reload starts before the write's result arrives, and the callback then reloads
            // again.
            loadGunBallData(null)
        }
    }

}
