/*
 * Each run emits this human-shape box report's enable value into the presenter's
 * humanShapeEnableFlow.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.bean.devcie.HumanShapeBoxJ

class HumanShapeEnableEmitter(
    private val presenter: PlayPresenter,
    private val data: HumanShapeBoxJ.HumanShapeBoxData
) {
    suspend fun run() {
        presenter.humanShapeEnableFlow.emit(data.enable)
    }
}
