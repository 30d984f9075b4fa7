/*
 * Holds the zone label shown by TimeFragment and forwards time and time-zone commands to
 * DeviceManager. applyTimeZoneSetting shows the phone's offset at once and keeps the old label, so
 * processResult can restore it if code 1001 reports failure. Each autoDetectTimeZone call cancels
 * the previous detection job before starting a new one.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyTimeZone
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import com.prinero.auvilink.mirelia.ui.setting.DurationFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class TimeVM : BaseSetVM() {
    private var job: Job?=null

    private val zoneTextFlow = MutableStateFlow("")
    val zoneText: StateFlow<String> = zoneTextFlow.asStateFlow()
    private var previousZoneText =""
    override fun processResult(result: Pair<Int?, Any?>) {
        viewModelScope.launch {
            when(result.first){
                // result.second is cast to Boolean, so a 1001 result must carry a non-null Boolean
                // or this throws.
                1001->{
                    hideLoading()
                    // Restore the previous text when the device rejected the change
                    if(!(result.second as Boolean)) {
                        zoneTextFlow.emit(previousZoneText)
                    }
                }
                1002->{
                    hideLoading()
                }
            }
        }
    }

    fun autoDetectTimeZone():Boolean{
        job?.cancel()
        job= launchTask {
            val time = MyTimeZone.Instant().getResult()
            if (time.szTimeZoneString.isNullOrEmpty()) {
                DeviceManager.onZoneEmpty()
                return@launchTask false
            }
            zoneTextFlow.emit(DurationFormatter.format(time.nGMTDiff.toLong(), time.szTimeZoneString))
            job?.cancel()
            return@launchTask true
        }
        // This return value does not wait for the task; it re-reads the current result and is true
        // only if a zone string is already present at call time.
        return !(MyTimeZone.Instant().getResult().szTimeZoneString.isNullOrEmpty())
    }

    fun sendTimeSync(){
        stopLoading()
        DeviceManager.onSyncRequested()
    }

    fun applyTimeZoneSetting(){
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // The offset in minutes includes DST only while DST is in effect. For example, a rawOffset
        // of 3,600,000 ms plus a DST_OFFSET of 3,600,000 ms gives 120; outside DST it gives 60.
        val gmtOffsetMin = if (timeZone.useDaylightTime() && timeZone.inDaylightTime(Date())) {
            (calendar[Calendar.DST_OFFSET] + timeZone.rawOffset) / 1000 / 60
        } else {
            timeZone.rawOffset / 1000 / 60
        }
        val name = timeZone.id
        previousZoneText = zoneTextFlow.value
        zoneTextFlow.value = DurationFormatter.format(gmtOffsetMin.toLong(), name!!)
        stopLoading()
        MyTimeZone.Instant().setResult(-1, "")
        DeviceManager.onTimeZoneApplied(gmtOffsetMin,name)
    }
}
