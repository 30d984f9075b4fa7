/*
 * Collects a device's alarm-related settings into one value and derives a single flag from three
 * of them.
 */
package app.device

data class IntelliAlarmSetting(
    val moveSense: MoveSense,
    val bodySense: BodySense,
    val pirGap: PirGap,
    val intelliAlarm: IntelliAlarm,
    val intelliAlarmSen: IntelliAlarmSensitivity,
    val alarmScheduleNew: AlarmScheduleNew,
    val lightAlarm: WhiteLightAlarm,
    val whiteLightAlarm: WhiteLightAlarmSetting,
    val alarmArea: AlarmArea,
    val alarmVoice: AlarmVoice,
    val detectionMode: DeviceSetting,
    val rbLightAlarm: DeviceSetting
) {
    /**
     * Computed once at construction from moveSense, intelliAlarm and bodySense only, so copy
     * recomputes it and the other fields, such as lightAlarm, never change it.
     */
    val isAnyEnabled: Boolean =
        moveSense.isEnabled ||
                intelliAlarm.isEnabled ||
                bodySense.isEnabled
}
