/*
 * Holds the device time zone label as a StateFlow plus commands to read, reset and set it.
 * refreshTimeZone polls the cached MyTimeZone result through repeatTask, querying the device until
 * a zone string appears, then formats it with SettingTextHelper. syncPhoneTimeZone writes the
 * phone's zone to the label first and keeps the previous label in lastTimeZone, so handleResult
 * can restore it when result 1001 arrives with false. Results 1001 and 1002 both call
 * stopRepeatingAndNotifyUI.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyTimeZone
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TimeZoneViewModel : DeviceSetViewModel() {

    private var timeZoneJob: Job? = null
    private val timeZoneState = MutableStateFlow("")
    private var lastTimeZone: String = ""

    val timeZoneFlow: StateFlow<String> = timeZoneState.asStateFlow()

    /**
     * Launched in viewModelScope because emit suspends; codes other than 1001 and 1002 are
     * ignored.
     */
    override fun handleResult(resultPair: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (resultPair.first.toInt()) {
                1001 -> {
                    stopRepeatingAndNotifyUI()
                    if (!resultPair.second) {
                        timeZoneState.emit(lastTimeZone)
                    }
                }
                1002 -> stopRepeatingAndNotifyUI()
            }
        }
    }

    /**
     * @return true if timezone is available immediately, false otherwise.
     */
    fun refreshTimeZone(): Boolean {
        // Cancels any earlier poll so only one repeatTask loop updates the label.
        timeZoneJob?.cancel()
        timeZoneJob = repeatTask {
            val timeZone = MyTimeZone.Instant().result
            val timeZoneStr = timeZone.szTimeZoneString
            // No zone yet: asks the device again and returns false for this round.
            if (timeZoneStr.isNullOrEmpty()) {
                SettingManager.queryTimeZone()
                return@repeatTask false
            }
            timeZoneState.emit(
                SettingTextHelper.formatTimeLabel(timeZone.nGMTDiff.toLong(), timeZoneStr)
            )
            // The job cancels itself once a label has been emitted.
            timeZoneJob?.cancel()
            return@repeatTask true
        }
        // Checked right after starting the loop to tell the caller whether a zone was already
        // cached.
        val timeZone = MyTimeZone.Instant().result
        return !timeZone.szTimeZoneString.isNullOrEmpty()
    }

    fun resetTimeZone() {
        showLoadingTimeOut()
        SettingManager.syncTime()
    }

    fun syncPhoneTimeZone() {
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // In daylight time DST_OFFSET is added, e.g. rawOffset 3600000 plus DST_OFFSET 3600000
        // gives 120 minutes; otherwise rawOffset alone, e.g. -18000000 ms gives -300 minutes.
        val nGMTDiff = if (timeZone.useDaylightTime() && timeZone.inDaylightTime(Date())) {
            (calendar.get(Calendar.DST_OFFSET) + timeZone.rawOffset) / 60000
        } else {
            timeZone.rawOffset / 1000 / 60
        }
        val szTimeZoneString = timeZone.id
        // Saved so a 1001 result with false can put the old label back.
        lastTimeZone = timeZoneState.value
        timeZoneState.value =
            SettingTextHelper.formatTimeLabel(nGMTDiff.toLong(), szTimeZoneString)
        showLoadingTimeOut()
        // Overwrites the cached MyTimeZone result before the new zone is sent.
        MyTimeZone.Instant().setResult(-1, "")
        // Sends the offset in minutes and the zone id through SettingManager.setDeviceName.
        SettingManager.setDeviceName(nGMTDiff, szTimeZoneString)
    }
}
