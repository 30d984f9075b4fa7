/*
 * State of the intelligent-alarm settings page: Loading, or Success with the alarm switch and the
 * settings sections, each a separate nullable field.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

sealed interface AlarmLpUIState {
    data object Loading : AlarmLpUIState {
        override fun toString(): String = "Loading"
    }
    /**
     * Every section defaults to null, so Success(enable) alone carries only the switch and no
     * sections.
     */
    data class Success(
        val enable: Boolean,
        val sensitivity: AlarmLpSen? = null,
        val lightAlarm: AlpLight? = null,
        val popup: AbstractIntelliAlarmPage? = null,
        val schedule: AlpSchedule? = null,
        val frequency: AlpFrequency? = null,
        val whiteLight: AlpWhiteLight? = null,
        val alarmArea: AlarmAreaItem? = null,
        val voice: AlpVoice? = null,
        val detection: AlarmDetectionItem? = null,
        val detectionV1: AlpDetectionV1? = null,
        val rbLightAlarm: AlpRbLightAlarm? = null

    ) : AlarmLpUIState
}
