/*
 * Maps numeric alarm codes to display data: a title and description string resource, plus flags
 * for whether the event carries media and has its own icon. Each companion lookup goes through
 * fromType, a linear search over the entries by code. A missing entry or missing resource becomes
 * a fallback: an empty string, false, a generic big icon, or the code as text. No entry uses code
 * 13.
 */
package alarm

import com.prinero.auvilink.mirelia.R
import android.content.Context

/**
 * Alarm types with their numeric code, title and description string resources,
 * and flags telling whether the event carries media and has its own icon.
 */
enum class AlarmType(
    val type: Int,
    val title: Int,
    val desc: Int,
    val media: Boolean,
    val icon: Boolean
) {
    /**
     * ALL has no description resource (0), so getDescription for code 0 ends in the catch branch
     * and returns "".
     */
    ALL(0, R.string.all, 0, false, false),
    VISITOR(1, R.string.visitor_message, R.string.event_visitor, true, false),
    LOW_BATTERY(2, R.string.low_battery, R.string.device_low_battery_text, false, false),
    MOTION_DETECTION(3, R.string.motion_detection_ai, R.string.detected_specific_target, true, true),
    PIR_DETECTION(4, R.string.pir_detection, R.string.detected_body_move, true, true),
    SOUND_DETECTION(5, R.string.sound_detection, R.string.detected_body_sound, false, false),
    TAMPER_ALARM(6, R.string.tamper_alarm, R.string.device_disassemble, true, false),
    /**
     * These three have no title, so getTypeName returns their code as text, for example "8".
     */
    UNLOCK(7, 0, 0, false, false),
    SET_LOCK(8, 0, 0, false, false),
    REPEATER(9, 0, 0, false, false),
    HUMAN_DETECTION(10, R.string.human_detection, R.string.detected_human, true, true),
    AI_BIRD(11, R.string.ai_bird, R.string.ai_bird, true, false),
    DEVICE_OFFLINE(12, R.string.device_offline, R.string.device_offline, false, false),
    /**
     * The four call codes share the call_canceled title and have no description.
     */
    CALL_CANCEL(14, R.string.call_canceled, 0, false, false),
    CALL_NONE(15, R.string.call_canceled, 0, false, false),
    CALL_ANSWER(16, R.string.call_canceled, 0, false, false),
    CALL_REJECT(17, R.string.call_canceled, 0, false, false),
    VEHICLE_DETECTION(18, R.string.vehicle_detection, R.string.detected_vehicle, true, true),
    PET_DETECTION(19, R.string.pet_detection, R.string.detected_specific_pet, true, true);
    companion object {

        /**
         * This returns "" for an unknown code, and also when getString throws, as it does for a
         * desc of 0 (for example codes 7 or 14).
         */
        fun getDescription(context: Context, type: Int): String {
            return try {
                val alarmType = fromType(type)
                if (alarmType == null) "" else context.getString(alarmType.desc)
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * Only these four codes have separate drawables; isPushOfDetail picks the _s variant,
         * otherwise the _n one. Every other code, known or not, gets the generic big icon.
         */
        fun getIconRes(type: Int, isPushOfDetail: Boolean): Int {
            return when (fromType(type)) {
                MOTION_DETECTION -> if (isPushOfDetail) R.drawable.motion_detection_s else R.drawable.motion_detection_n
                PIR_DETECTION -> if (isPushOfDetail) R.drawable.pir_detection_s else R.drawable.pir_detection_n
                HUMAN_DETECTION -> if (isPushOfDetail) R.drawable.human_detection_s else R.drawable.human_detection_n
                VEHICLE_DETECTION -> if (isPushOfDetail) R.drawable.vehicle_detection_s else R.drawable.vehicle_detection_n
                else -> R.drawable.icon_motion_detection_big
            }
        }

        fun hasIcon(type: Int): Boolean {
            return fromType(type)?.icon ?: false
        }
        /**
         * This returns null for any code without an entry, such as 13 or a negative number.
         */
        fun fromType(type: Int): AlarmType? {
            return AlarmType.entries.find { it.type == type }
        }

        /**
         * For a code with no entry or no title (7 to 9), the number itself is used as the title, so 13
         * gives "13".
         */
        fun getTypeName(context: Context, type: Int): String {
            val alarmType = fromType(type)
            return alarmType?.takeIf { it.title != 0 }?.let { context.getString(it.title) } ?: type.toString()
        }

        // Types 14 to 17 are call events.
        fun isFilterType(type: Int): Boolean {
            // Every other code counts, including unknown ones, so 16 gives false, while 13 and 18
            // give true.
            return type < 14 || type >= 18
        }

        fun hasMedia(type: Int): Boolean {
            return fromType(type)?.media ?: false
        }
    }
}
