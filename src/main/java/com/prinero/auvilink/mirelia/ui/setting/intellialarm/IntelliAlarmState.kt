package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Sealed, so a `when` over Loading and Success needs no else branch.
 */
sealed interface IntelliAlarmState {
    data object Loading : IntelliAlarmState {
        override fun toString(): String = "Loading"
    }
    /**
     * Only enable is required. Each section defaults to null when not supplied.
     */
    data class Success(
        val enable: Boolean,
        val sen: AlarmLpSen? = null,
        val alpLight: AlpLight? = null,
        val alpEventPush: AbstractIntelliAlarmPage? = null,
        val alpSchedule: AlpSchedule? = null,
        val alpFrequency: AlpFrequency? = null,
        val alpWhiteLight: AlpWhiteLight? = null,
        val alpArea: AlarmAreaItem? = null,
        val alpVoice: AlpVoice? = null,
        val alpDetection: AlarmDetectionItem? = null,
        val alpDetectionV1: AlpDetectionV1? = null,
        val alpRbLightAlarm: AlpRbLightAlarm? = null

    ) : IntelliAlarmState
}
