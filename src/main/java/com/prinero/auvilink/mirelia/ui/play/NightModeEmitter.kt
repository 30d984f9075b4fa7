/*
 * Each run emits this night-mode report's mode value into the presenter's nightModeFlow.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ

class NightModeEmitter(
    private val presenter: PlayPresenter,
    private val data: NightModeJ.NightModeJData
) {
    suspend fun run() {
        presenter.nightModeFlow.emit(data.mode)
    }
}
