/*
 * Turns a device pause setting into screen data, listing all of CallSetViewModel.timeOptions and
 * marking the one that matches its time.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ

data class PauseScreenData(val current: Int, val list: List<Pair<String, Int>>) {
    companion object {
        fun AutoPauseScreenJ.AutoPauseScreenData.fromAutoPause(): PauseScreenData {
            val defaultIndex = CallSetViewModel.timeOptions.size - 1
            // Compares time.toInt() with each pair's second value. With no match this gives -1,
            // which falls back to the last option.
            val index = CallSetViewModel.timeOptions.indexOfFirst { time.toInt() == it.second }
            return PauseScreenData(
                if (index == -1) defaultIndex else index,
                CallSetViewModel.timeOptions
            )
        }
    }
}
