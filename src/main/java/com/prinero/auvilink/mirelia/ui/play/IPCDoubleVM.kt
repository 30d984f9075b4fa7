/*
 * Adds gun-ball link data handling to IPCViewModel. fetchLinkData caches the device's link data.
 * updatePosition sends a changed copy of that data and then refetches it. The modified flag
 * records that a position was sent and can be read or reset by callers.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ
import com.prinero.auvilink.mirelia.common.Callback

class IPCDoubleVM(
    deviceInfo: DeviceInfo,
    pushUrl: String,
    screenModel: Int,
    gun: Int,
    ball: Int,
    playHistoryCB: Callback,
    autoPlay: Boolean
) : IPCViewModel(deviceInfo, pushUrl, screenModel, gun, ball, playHistoryCB, autoPlay) {

    private var linkData: GunBallLinkJ.GunBallLinkData? = null
    private var modified = false

    fun fetchLinkData(cb: Callback?) {
        getDevice()?.gunBallLinkFun?.getData { data ->
            linkData = data as GunBallLinkJ.GunBallLinkData
            cb?.call(linkData)
        }
    }

    fun getLinkData() = linkData

    fun getModified() = modified;

    fun setModified(modified: Boolean) {
        this.modified = modified
    }

    fun updatePosition(x: Int, y: Int) {
        modified = true
        // Nothing is sent until fetchLinkData has cached data.
        linkData?.apply {
            val data = copy()
            data.enable = 1
            // toByte keeps only the low 8 bits, so x = 300 is sent as 44.
            data.widthPos = x.toByte()
            data.heightPos = y.toByte()
            getDevice()?.gunBallLinkFun?.setData(data) { fetchLinkData(null) }
            // Refetches at once and again in the setData callback.
            fetchLinkData(null)
        }
    }

    override fun onCleared() {
        super.onCleared()
        getDevice()?.gunBallLinkFun?.clear()
    }
}
