/*
 * Turns device night-mode data into what the screen shows: an ordered option list, the position of
 * the selected option, and a close time. Both converters decode the support bitmask into options
 * in a fixed order, bit 2 (value 2), bit 1 (value 1), then bit 0 (value 0), and select the first
 * option whose value equals mode. fromLegacyData leaves closeH and closeMin at -1, while fromData
 * copies them from the data. createDefault runs a legacy record through the same decoding.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ.NightModeJData
import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ.NightModeNJData
import com.prinero.customviews.compose.components.ModeOption

/**
 * index is a position in items, not a mode value.
 */
data class NightModeUIState(val index: Int,
                            val items:MutableList<ModeOption>, val closeH: Int = -1, val closeMin: Int = -1) {
    companion object {
        /**
         * Support 7 is binary 111, which gives options with values [2, 1, 0]; mode 1 matches
         * position 1, so index is 1.
         */
        fun createDefault(): NightModeUIState {
            val data = NightModeJData()
            data.support = 7
            data.mode = 1
            return fromLegacyData(data)
        }
        fun fromLegacyData(data: NightModeJData): NightModeUIState {
            val mode = data.mode
            val items = mutableListOf<ModeOption>()
            // each bit of support enables one night mode option
            if ((data.support.toInt() shr 2) and 1 == 1) {
                items.add(ModeOption( R.string.holistic_monitoring_night_folwlight,  R.string.holistic_monitoring_night_folwlight_des, 2))
            }
            if (((data.support.toInt() shr 1) and 1) == 1) {
                items.add(ModeOption( R.string.holistic_monitoring_night_whitelight,  R.string.holistic_monitoring_night_whitelight_des, 1))
            }
            if ((data.support.toInt() and 1) == 1) {
                items.add(ModeOption( R.string.holistic_monitoring_night_colour,  R.string.holistic_monitoring_night_colour_des, 0))
            }
            // forEachIndexed is inline, so the return inside the lambda leaves fromLegacyData
            // directly at the first match.
            items.forEachIndexed { index, option ->
                if (mode.toInt() == option.value) {
                    return NightModeUIState(index,items)
                }
            }
            // When the mode matches no offered option, the first option is selected.
            return NightModeUIState(0 ,items)
        }
        /**
         * Decodes support and mode the same way as fromLegacyData, but also carries the close hour
         * and minute into the state.
         */
        fun fromData(data: NightModeNJData): NightModeUIState {
            val mode = data.mode
            val items = mutableListOf<ModeOption>()
            if ((data.support.toInt() shr 2) and 1 == 1) {
                items.add(ModeOption( R.string.holistic_monitoring_night_folwlight,  R.string.holistic_monitoring_night_folwlight_des, 2))
            }
            if (((data.support.toInt() shr 1) and 1) == 1) {
                items.add(ModeOption( R.string.holistic_monitoring_night_whitelight,  R.string.holistic_monitoring_night_whitelight_des, 1))
            }
            if ((data.support.toInt() and 1) == 1) {
                items.add(ModeOption( R.string.holistic_monitoring_night_colour,  R.string.holistic_monitoring_night_colour_des, 0))
            }
            items.forEachIndexed { index, option ->

                if (mode.toInt() == option.value) {
                    return NightModeUIState(index,items,data.closeHour.toInt(),data.closeMin.toInt())
                }
            }
            // If support sets none of the low three bits, items is empty and index 0 points at no
            // option.
            return NightModeUIState(0,items,data.closeHour.toInt(),data.closeMin.toInt())
        }
    }
}
