/*
 * Applies a detection-mode report to the presenter, choosing by its version: version 0 stores the
 * raw mode and pushes it with the current alarm mode, version 1 publishes a decoded per-type list
 * into detectionModeState, and any other version changes nothing.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.util.Log
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import kotlinx.coroutines.flow.update

class DetectionModeUpdater(private val presenter: PlayPresenter) {
    suspend fun update(data: DetectionModeJ.DetectionModeJData) {
        Log.d(presenter.tag, "detectionModeJ updateDetectionModeData detection:$data, alarm:${presenter.alarmMode} ")
        if (data.version == 0) {
            presenter.detectionMode = data.mode
            presenter.updateDetectionAndAlarmMode(presenter.detectionMode, presenter.alarmMode)
        } else if (data.version == 1) {
            // Bits 0..3 of mode tell whether a type is on, the same bits of support whether it exists
            val list = listOf(
                0,
                1,
                2,
                3
            ).map { mode -> mode to ((data.mode shr mode) and 1 == 1) }
                .filter { pair -> (data.support shr pair.first) and 1 == 1 }
            // Example: mode 5 and support 7 give [(0,true),(1,false),(2,true)]; type 3 is dropped
            // because support lacks bit 3.
            presenter.detectionModeState.update {
                it.copy(
                    detectionModeList = list
                )
            }
            Log.d(presenter.tag, "getDetectionModeData updateDetectionModeData: ${presenter.detectionModeState.value}")
        }
    }
}
