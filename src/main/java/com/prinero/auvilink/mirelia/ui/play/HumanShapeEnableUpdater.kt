/*
 * Each run, like the emitter variant, emits this report's enable value into humanShapeEnableFlow.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.bean.devcie.HumanShapeBoxJ

class HumanShapeEnableUpdater(
    private val presenter: PlayPresenter,
    private val data: HumanShapeBoxJ.HumanShapeBoxData
) {
    suspend fun run() {
        presenter.humanShapeEnableFlow.emit(data.enable)
    }
}
