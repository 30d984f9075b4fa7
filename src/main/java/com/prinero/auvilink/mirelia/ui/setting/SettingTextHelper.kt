/*
 * Turns raw device setting values, such as mode codes, storage figures, signal and battery levels,
 * alarm interval seconds and time bytes, into localized text, drawable ids and small code mappings
 * for the settings screens. Every function is a stateless lookup, and most take a Context that
 * defaults to AppConst.getInstance(), so callers may leave it out. Several functions are chained:
 * battery icon and label both go through getLevelBucket, and the schedule label goes through
 * getScheduleIndex, whose indexes match the order of the getIntervalOptions list. The signal
 * helpers without a context forward to versions that take one.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.content.Context
import app.codec.DurationFormatter
import app.common.TimeUtil
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ
import com.prinero.auvilink.mirelia.common.getFormattedString
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mainapp.AppConst
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object SettingTextHelper {
    fun getModeLabel(mode: Int, context: Context): String = when (mode) {
        0 -> context.getString(R.string.setting_period__manual_record)
        1 -> context.getString(R.string.setting_period__alarm_record)
        2 -> context.getString(R.string.period_record_mode_detection)
        else -> context.getString(R.string.setting_period__manual_record) // 默认为手动录像
    }

    /**
     * Returns (free percent, used percent), which always sum to 100. The ratio is first rounded to
     * two decimals by computeRatio and then scaled. For example, total 200 and usedPercent 50 give
     * computeRatio(150, 200) = 0.75, so the result is 75 to 25. A total of zero or less returns 0
     * to 0 and never divides.
     */
    fun getProgressPair(total: Int, usedPercent: Int): Pair<Int, Int> {
        if (total <= 0) {
            return 0 to 0
        }
        val freePercent = Math.round(computeRatio(total - usedPercent, total) * 100).toInt()
        val usePercent = 100 - freePercent
        return freePercent to usePercent
    }


    /**
     * Index 1 gives 2 and index 2 gives 4. Index 0, and any index outside 1..2, gives 1.
     */
    fun getDurationCode(durationIndex: Int): Int = when (durationIndex) {
        1 -> 2
        2 -> 4
        else -> 1
    }

    /**
     * Formats with the US locale and the pattern "#.00", then parses the text back, so the result
     * is rounded to two decimals. For example, 2 and 3 give ".67", which parses as 0.67. The
     * caller must make sure b is not zero.
     */
    private fun computeRatio(a: Int, b: Int): Double {
        val df = DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(a * 1.0 / (b * 1.0))
        return df.replace(",", ".").toDouble()
    }

    /**
     * For the "zh" language tag, the offset and time share one line. For any other tag, trimIndent
     * removes the leading and trailing blank lines and the indentation, which leaves "(offset)"
     * then a newline then the time.
     */
    fun formatTimeLabel(utcOffsetMinutes: Long, timeStr: String): String {
        val offset = TimeUtil.formatOffset(utcOffsetMinutes)
        return if (AppConst.getInstance().getLanguageTag() == "zh") {
            "($offset)$timeStr"
        } else {
            """
            ($offset)
            $timeStr
            """.trimIndent()
        }
    }

    /**
     * A total of zero returns -1 instead of a count. Any other total returns total minus used,
     * even when that is negative.
     */
    fun remainingCount(total: Int, used: Int): Int = if (total == 0) -1 else total - used

    fun getSignalIconForLevel(level: Int): Pair<Int, String> {
        return getSignalIconAndLabel(level)
    }

    /**
     * The buckets are inclusive. Levels 26 to 75 share the middle label but use two different
     * icons. Zero, negative values and values above 100 return drawable id 0 with an empty label.
     */
    fun getSignalIconAndLabel(level: Int, context: Context = AppConst.getInstance()): Pair<Int, String> {
        return when (level) {
            in 76..100 -> R.drawable.ic_wifi_great to context.getString(R.string.device_mode_high)
            in 51..75 -> R.drawable.ic_wifi_good to context.getString(R.string.device_mode_middle)
            in 26..50 -> R.drawable.ic_wifi_average to context.getString(R.string.device_mode_middle)
            in 1..25 -> R.drawable.ic_wifi_poor to context.getString(R.string.device_mode_low)
            else -> 0 to ""
        }
    }

    fun getSignalIconSelectedForLevel(level: Int): Pair<Int, String> {
        return getSignalIconSelectedAndLabel(level)
    }

    /**
     * Uses the same level buckets as getSignalIconAndLabel, but returns the selected icon
     * variants.
     */
    fun getSignalIconSelectedAndLabel(level: Int, context: Context = AppConst.getInstance()): Pair<Int, String> {
        return when (level) {
            in 76..100 -> R.drawable.ic_wifi_great_selected to context.getString(R.string.device_mode_high)
            in 51..75 -> R.drawable.ic_wifi_good_selected to context.getString(R.string.device_mode_middle)
            in 26..50 -> R.drawable.ic_wifi_average_selected to context.getString(R.string.device_mode_middle)
            in 1..25 -> R.drawable.ic_wifi_poor_selected to context.getString(R.string.device_mode_low)
            else -> 0 to ""
        }
    }

    /**
     * Value 0 means no limit, and values 1 to 5 are fixed lengths from 30 seconds to 10 minutes.
     * Every other value gets the "other" label.
     */
    fun getDurationLabel(value: Int, context: Context = AppConst.getInstance()): String {
        return when (value) {
            0 -> context.getString(R.string.setting_manager_time_no_limit)
            1 -> context.getFormattedString(R.string.public_second_count, 30)
            2 -> context.getFormattedString(R.string.public_minute_count, 1)
            3 -> context.getFormattedString(R.string.public_minute_count, 3)
            4 -> context.getFormattedString(R.string.public_minute_count, 5)
            5 -> context.getFormattedString(R.string.public_minute_count, 10)
            else -> context.getString(R.string.setting_manager_time_other)
        }
    }

    fun mapScheduleType(deviceType: Int): Int = when (deviceType) {
        2 -> 1
        3, 4 -> 2
        else -> 0
    }

    /** The body sense that a sensitivity level (0 low, 1 medium, 2 high) writes; mapScheduleType reads it back. */
    fun levelToBodySense(level: Int): Int = when (level) {
        // For example, level 1 writes 2, and any level other than 0 or 1 writes 4.
        0 -> 1
        1 -> 2
        else -> 4
    }

    /**
     * Joins the number and the unit string directly, with no format placeholder. In contrast,
     * getIntervalText puts the number into a formatted resource.
     */
    fun getIntervalLabel(index: Int, context: Context = AppConst.getInstance()): String =
        when (index) {
            0 -> "10" + context.getString(R.string.setting_alarm_schedule_unit_min)
            1 -> "20" + context.getString(R.string.setting_alarm_schedule_unit_min)
            2 -> "30" + context.getString(R.string.setting_alarm_schedule_unit_min)
            else -> context.getString(R.string.setting_alarm_schedule_default)
        }

    fun getIntervalText(index: Int, context: Context = AppConst.getInstance()): String {
        return when (index) {
            0 -> context.getFormattedString(R.string.setting_item_alarm_max_interval, 10)
            1 -> context.getFormattedString(R.string.setting_item_alarm_max_interval, 20)
            2 -> context.getFormattedString(R.string.setting_item_alarm_max_interval, 30)
            else -> context.getString(R.string.setting_item_alarm_unlimited_interval)
        }
    }

    fun getOptionLabel(option: Int, context: Context = AppConst.getInstance()): String =
        when (option) {
            0 -> context.getString(R.string.schedule_option_limit_min_interval)
            1 -> context.getString(R.string.schedule_option_max_interval)
            else -> context.getString(R.string.schedule_option_no_limit)
        }

    /**
     * Buckets 0 to 4 pick the matching battery drawable. Bucket 5, which is any level of 31 or
     * more except 99, falls to the else drawable.
     */
    fun getStatusIconRes(level: Int): Int = when (getLevelBucket(level)) {
        0 -> R.drawable.battery_level_unknow_setting
        1 -> R.drawable.battery_level_000_025_setting
        2 -> R.drawable.battery_level_025_050_setting
        3 -> R.drawable.battery_level_050_075_setting
        4 -> R.drawable.battery_level_075_100_setting
        else -> R.drawable.battery_level_100_empty
    }

    /**
     * Buckets 1 and 2 share the low label, buckets 3 and 4 share the middle label, and bucket 5
     * gets the high label.
     */
    fun getStatusLabel(level: Int, context: Context = AppConst.getInstance()): String =
        when (getLevelBucket(level)) {
            0 -> context.getString(R.string.device_mode_unknow)
            1, 2 -> context.getString(R.string.device_mode_low)
            3, 4 -> context.getString(R.string.device_mode_middle)
            5 -> context.getString(R.string.device_mode_high)
            else -> context.getString(R.string.device_mode_high)
        }

    /**
     * The check for 99 must run first, because otherwise 99 would match ">= 31" and land in bucket
     * 5. For example, level 22 skips the first three checks and matches ">= 20", so it gives 3.
     * Levels below 2, including negative ones, give 1.
     */
    fun getLevelBucket(level: Int): Int = when {
        level == 99 -> 0
        level >= 31 -> 5
        level >= 25 -> 4
        level >= 20 -> 3
        level >= 2 -> 2
        else -> 1
    }

    /**
     * When deviceType is omitted, the default is read from SettingManager on each call, and "0" is
     * used if no device is set. Smart cameras list 60, 30 and 15 seconds, and other devices list
     * 600, 180 and 60 seconds. The list positions line up with the indexes from getScheduleIndex.
     */
    fun getIntervalOptions(deviceType: String = SettingManager.getDevice()?.deviceType ?: "0", context: Context = AppConst.getInstance()): List<String> {
        return if (DeviceTypes.isSmartCameraType(deviceType)) {
            listOf(
                context.getFormattedString(R.string.alarm_schedule_interval, DurationFormatter.formatDurationShort(context, 60)),
                context.getFormattedString(R.string.alarm_schedule_interval, DurationFormatter.formatDurationShort(context, 30)),
                context.getFormattedString(R.string.alarm_schedule_interval, DurationFormatter.formatDurationShort(context, 15))
            )
        } else {
            listOf(
                context.getFormattedString(R.string.alarm_schedule_interval, DurationFormatter.formatDurationShort(context, 600)),
                context.getFormattedString(R.string.alarm_schedule_interval, DurationFormatter.formatDurationShort(context, 180)),
                context.getFormattedString(R.string.alarm_schedule_interval, DurationFormatter.formatDurationShort(context, 60))
            )
        }
    }

    fun getScheduleLabel(seconds: Int, deviceType: String = SettingManager.getDevice()?.deviceType ?: "0", context: Context = AppConst.getInstance()): String =
        when (getScheduleIndex(seconds, deviceType)) {
            0 -> context.getString(R.string.alarm_schedule_ultra_fast)
            1 -> context.getString(R.string.alarm_schedule_fast)
            else -> context.getString(R.string.alarm_schedule_normal)
        }

    /**
     * Turns interval seconds into a list position. For smart cameras, 60 gives 0 and 15 gives 2.
     * For other devices, 600 gives 0 and 60 gives 2. Any other number of seconds, such as 30 or
     * 180, gives 1.
     */
    fun getScheduleIndex(seconds: Int, deviceType: String): Int {
        return if (DeviceTypes.isSmartCameraType(deviceType)) {
            when (seconds) {
                15 -> 2
                60 -> 0
                else -> 1
            }
        } else {
            when (seconds) {
                60 -> 2
                600 -> 0
                else -> 1
            }
        }
    }

    /**
     * State 1 is the whole day and state 2 is daytime. State 3 runs overnight, with the next-day
     * text placed before the end time. State 0 and any unknown state show the disabled text.
     */
    fun getScheduleDescription(scheduleData: AlarmScheduleNewJ.AlarmScheduleNewJData, context: Context = AppConst.getInstance()): String =
        when (scheduleData.state.toInt()) {
            0 -> context.getString(R.string.alarm_period_disable)
            1 -> "00:00-24:00"
            2 -> "07:00-19:00"
            3 -> "19:00-" + context.getString(R.string.next_day) + "07:00"
            else -> context.getString(R.string.alarm_period_disable)
        }

    /**
     * Reads bytes[2] to bytes[5] directly, so the array needs at least six bytes, and takeLast(4)
     * only yields those same four bytes when it has exactly six. The next-day marker is added when
     * the end hour is before the start hour, or when the hours are equal and the end minute is
     * earlier. For example, the bytes ..,22,30,6,0 give "22:30-" then the next-day text then
     * "06:00". Values below 10 get a leading zero.
     */
    fun formatTimeRange(bytes: ByteArray, context: Context = AppConst.getInstance()): String =
        bytes.takeLast(4).mapIndexed { index, byte ->
            val suffix = when (index) {
                0 -> ":"
                1 -> when {
                    bytes[4] == bytes[2] && bytes[5] < bytes[3] || bytes[4] < bytes[2] -> "-${context.getString(R.string.next_day)}"
                    else -> "-"
                }
                2 -> ":"
                else -> ""
            }
            val text = if (byte < 10) "0${byte}$suffix" else "$byte$suffix"
            text
        }.joinToString("")

    fun getLanguageName(index: Int, context: Context = AppConst.getInstance()): String =
        when (index) {
            // The first two names are fixed literals that are not localized. Only other indexes
            // read a string resource.
            0 -> "中文"
            1 -> "English"
            else -> context.getString(R.string.language_other)
        }

    fun getModeName(mode: Int, context: Context = AppConst.getInstance()): String =
        when (mode) {
            // Modes 1 to 3 map to string resources. Any other mode returns the literal "NONE",
            // which is not localized.
            1 -> context.getString(R.string.setting_playback_mode_full)
            2 -> context.getString(R.string.setting_playback_mode_once)
            3 -> context.getString(R.string.setting_playback_mode_none)
            else -> "NONE"
        }
}
