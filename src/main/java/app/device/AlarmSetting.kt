/*
 * Groups seven alarm-related settings into one value object and derives from three of them whether
 * alarming is active. Equality and hashing walk the same seven fields in the same order, so equal
 * groups hash alike. The derived flag takes no part in either.
 */
package app.device

class AlarmSetting(val moveSense: MoveSense, // Move Detection
                   val bodySense: BodySense,
                   val alarmSchedule: AlarmSchedule,
                   val pirGap: PirGap,
                   val humanDetect: HumanDetect,
                   val voiceSense: VoiceSense,
                   val whiteLightAlarm: WhiteLightAlarmSetting) {


    /**
     * Evaluated once at construction. It is true when moveSense, bodySense or voiceSense reports
     * isEnabled, whatever the other four fields hold.
     */
    private val active: Boolean  = moveSense.isEnabled || bodySense.isEnabled || voiceSense.isEnabled

    fun isActive(): Boolean {
        return active
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlarmSetting) return false
        val setting = other
        if (moveSense != setting.moveSense) return false
        if (bodySense != setting.bodySense) return false
        if (alarmSchedule != setting.alarmSchedule) return false
        if (pirGap != setting.pirGap) return false
        if (humanDetect != setting.humanDetect) return false
        // The last two checks are folded into one expression: a voiceSense mismatch returns false,
        // and otherwise the result is whether whiteLightAlarm is equal.
        return if (voiceSense != setting.voiceSense) false else whiteLightAlarm == setting.whiteLightAlarm
    }

    override fun hashCode(): Int {
        var result = moveSense.hashCode()
        result = 31 * result + bodySense.hashCode()
        result = 31 * result + alarmSchedule.hashCode()
        result = 31 * result + pirGap.hashCode()
        result = 31 * result + humanDetect.hashCode()
        result = 31 * result + voiceSense.hashCode()
        result = 31 * result + whiteLightAlarm.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlarmSetting(moveSense=$moveSense, bodySense=$bodySense, alarmSchedule=$alarmSchedule, pirGap=$pirGap, humanDetect=$humanDetect, voiceSense=$voiceSense, whiteLightAlarm=$whiteLightAlarm)"
    }


}
