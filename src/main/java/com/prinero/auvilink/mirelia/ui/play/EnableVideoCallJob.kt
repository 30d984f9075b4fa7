/*
 * Asks the camera to enable video calling; on success it sets the first two fields of
 * videoCallState to true, and on failure it shows a retry toast and leaves that state unchanged.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.enableVideoCall
import com.prinero.auvilink.network.CameraDevice
import kotlinx.coroutines.flow.update

class EnableVideoCallJob(
    private val cameraDevice: CameraDevice,
    private val presenter: PlayPresenter
) {
    suspend fun run() {
        val result = cameraDevice.enableVideoCall()
        if (result.isSuccess) {
            presenter.videoCallState.update {
                it.copy(true, true)
            }
        } else {
            presenter.showToast(R.string.error_retry_tip)
        }
    }
}
