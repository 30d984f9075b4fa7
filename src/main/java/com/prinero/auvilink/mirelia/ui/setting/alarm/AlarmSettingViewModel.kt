/*
 * Holds a device's alarm and motion-detection settings as seven state flows, which the UI reads
 * through the get…State methods. Each sync method polls a singleton cache with repeatTask and asks
 * SettingManager to query the device until the cache holds a value other than -1, or a non-empty
 * list for schedules. It then emits that value and cancels its own job. Each setter changes its
 * flow at once and keeps the old value in a matching last field or in schedules. It then arms
 * showLoadingTimeOut with a rollback, resets the cache and sends the command, and handleResult
 * keeps or restores the value by result code.
 */
package com.prinero.auvilink.mirelia.ui.setting.alarm

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MotionScheduleBean
import com.prinero.auvilink.bean.MyBodySensity2
import com.prinero.auvilink.bean.MyDeviceVoiceSense
import com.prinero.auvilink.bean.MyHumanDetect
import com.prinero.auvilink.bean.MyMotionSchedule
import com.prinero.auvilink.bean.MyMoveInfo2
import com.prinero.auvilink.bean.MyPirGap
import com.prinero.auvilink.bean.MyWhiteLight
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlarmSettingViewModel : DeviceSetViewModel() {

    companion object

    private val _bodySensitivityFlow = MutableStateFlow(0)
    private val bodySensitivityFlow: StateFlow<Int> = _bodySensitivityFlow.asStateFlow()

    private val _humanDetectFlow = MutableStateFlow(false)
    private val humanDetectFlow = _humanDetectFlow.asStateFlow()

    private val _moveSensitivityFlow = MutableStateFlow(0)
    private val moveSensitivityFlow = _moveSensitivityFlow.asStateFlow()

    /**
     * Starts at 30 to match lastPirGap; the shown gap is the device value minus 30, see
     * syncPirGap.
     */
    private val _pirGapFlow = MutableStateFlow(30)
    private val pirGapFlow = _pirGapFlow.asStateFlow()

    /**
     * The schedules property below reads this flow's value while the object is built, so this
     * declaration must stay above it.
     */
    private val _schedulesFlow = MutableStateFlow(createDefaultSchedules())
    private val schedulesFlow = _schedulesFlow.asStateFlow()

    /**
     * -1 is the off state for voice detection, as written by setVoiceSense for negative input.
     */
    private val _voiceSenseFlow = MutableStateFlow(-1)
    private val voiceSenseFlow = _voiceSenseFlow.asStateFlow()

    private val _whiteLightFlow = MutableStateFlow(false)
    private val whiteLightFlow = _whiteLightFlow.asStateFlow()

    /**
     * One polling job per setting; each sync cancels its previous job first, so a repeated call
     * does not leave two pollers on the same cache.
     */
    private var bodySensityJob: Job? = null
    private var humanDetectJob: Job? = null
    /**
     * Values to restore on failure or timeout; each setter writes its flow's current value here
     * just before changing it, and the defaults match the flows' initial values.
     */
    private var lastBodySensitivity = 0
    private var lastHumanDetect = false
    private var lastMoveSensitivity = 0
    private var lastPirGap = 30
    private var lastVoiceSense = -1
    private var lastWhiteLightEnabled = false
    private var moveInfoJob: Job? = null
    private var pirGapJob: Job? = null
    private var scheduleJob: Job? = null
    private var schedules = _schedulesFlow.value
    private var voiceSenseJob: Job? = null
    private var whiteLightJob: Job? = null

    /**
     * Builds three identical entries with the same arguments and a seven-element day array of all
     * ones, so from the start the flow holds the three entries that saveSchedules requires.
     */
    private fun createDefaultSchedules(): ArrayList<MotionScheduleBean> {
        return arrayListOf(
            MotionScheduleBean(
                1,
                0.toByte(),
                0.toByte(),
                23.toByte(),
                59.toByte(),
                byteArrayOf(1, 1, 1, 1, 1, 1, 1)
            ),
            MotionScheduleBean(
                1,
                0.toByte(),
                0.toByte(),
                23.toByte(),
                59.toByte(),
                byteArrayOf(1, 1, 1, 1, 1, 1, 1)
            ),
            MotionScheduleBean(
                1,
                0.toByte(),
                0.toByte(),
                23.toByte(),
                59.toByte(),
                byteArrayOf(1, 1, 1, 1, 1, 1, 1)
            )
        )
    }

    fun syncMotionSchedule(): Boolean {
        scheduleJob?.cancel()
        scheduleJob = repeatTask {
            // An empty cached list means no schedule data has arrived yet, so the query is sent
            // again and the block returns false; once data is present it is emitted and the job
            // cancels itself.
            if (MyMotionSchedule.Instant().result.isEmpty()) {
                SettingManager.queryMotionSchedule()
                false
            } else {
                _schedulesFlow.emit(MyMotionSchedule.Instant().result)
                scheduleJob?.cancel()
                true
            }
        }
        // Read right after the job is started, so this reports only whether the cache already held
        // data at call time; it does not wait for the polling to finish.
        return MyMotionSchedule.Instant().result.isNotEmpty()
    }

    fun syncWhiteLight(): Boolean {
        whiteLightJob?.cancel()
        whiteLightJob = repeatTask {
            if (MyWhiteLight.Instant().sensity.sensity == -1) {
                SettingManager.queryWhiteLight()
                false
            } else {
                // Cache value 1 maps to enabled; any other value besides the -1 sentinel maps to
                // disabled.
                _whiteLightFlow.emit(MyWhiteLight.Instant().sensity.sensity == 1)
                whiteLightJob?.cancel()
                true
            }
        }
        return MyWhiteLight.Instant().sensity.sensity != -1
    }

    fun getBodySensityState(): StateFlow<Int> {
        return bodySensitivityFlow
    }

    fun syncBodySensity(): Boolean {
        bodySensityJob?.cancel()
        bodySensityJob = repeatTask {
            // -1 is the no-answer sentinel; setBodySensitivity writes it back before sending, so
            // this poll waits for a fresh device reply.
            if (MyBodySensity2.Instant().result.sensitivity == -1) {
                SettingManager.queryBodySensitivity()
                false
            } else {
                _bodySensitivityFlow.emit(MyBodySensity2.Instant().result.sensitivity)
                bodySensityJob?.cancel()
                true
            }
        }
        return MyBodySensity2.Instant().result.sensitivity != -1
    }

    fun getHumanDetectState(): StateFlow<Boolean> {
        return humanDetectFlow
    }

    fun syncHumanDetect(): Boolean {
        humanDetectJob?.cancel()
        humanDetectJob = repeatTask {
            if (MyHumanDetect.Instant().result.sensitivity == -1) {
                SettingManager.queryHumanDetect()
                false
            } else {
                // Same mapping as the white light: only 1 reads as enabled.
                _humanDetectFlow.emit(MyHumanDetect.Instant().result.sensitivity == 1)
                humanDetectJob?.cancel()
                true
            }
        }
        return MyHumanDetect.Instant().result.sensitivity != -1
    }

    /**
     * Codes map to settings as 1035 human detect, 1007 body sensitivity, 1008 move sensitivity,
     * 1023 PIR gap, 1028 white light, 1011 voice sense and 1020 schedules; other codes are
     * ignored. Example: after setPirGapValue(60) from a shown 30, the result (1023, false) emits
     * 30 again.
     */
    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            // A failed result rolls the matching setting back to its previous value
            when (result.first) {
                1035 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        _humanDetectFlow.emit(lastHumanDetect)
                    }
                }

                1007 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        _bodySensitivityFlow.emit(lastBodySensitivity)
                    }
                }

                1008 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        _moveSensitivityFlow.emit(lastMoveSensitivity)
                    }
                }

                1023 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        _pirGapFlow.emit(lastPirGap)
                    }
                }

                1028 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        _whiteLightFlow.emit(lastWhiteLightEnabled)
                    }
                }

                1011 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        _voiceSenseFlow.emit(lastVoiceSense)
                    }
                }

                1020 -> {
                    stopRepeatingAndNotifyUI()
                    if (!result.second) {
                        // Restores the list captured by saveSchedules or by the schedule edit
                        // methods before the change.
                        _schedulesFlow.value = schedules
                    }
                }
            }
        }
    }

    fun getMoveSensitivityState(): StateFlow<Int> {
        return moveSensitivityFlow
    }

    fun syncMoveInfo(): Boolean {
        moveInfoJob?.cancel()
        moveInfoJob = repeatTask {
            if (MyMoveInfo2.Instant().result.sensitivity == -1) {
                SettingManager.queryMoveSensitivity()
                false
            } else {
                _moveSensitivityFlow.emit(MyMoveInfo2.Instant().result.sensitivity)
                moveInfoJob?.cancel()
                true
            }
        }
        return MyMoveInfo2.Instant().result.sensitivity != -1
    }

    fun syncPirGap(): Boolean {
        pirGapJob?.cancel()
        pirGapJob = repeatTask {
            // The 30 offset is reversed in setPirGapValue: a device status of 90 is shown as 60,
            // and choosing 60 sends 90.
            if (MyPirGap.Instance().result.status == -1) {
                SettingManager.queryPirGap()
                false
            } else {
                // The device value is offset by 30 from the shown value
                _pirGapFlow.emit(MyPirGap.Instance().result.status - 30)
                pirGapJob?.cancel()
                true
            }
        }
        return MyPirGap.Instance().result.status != -1
    }

    fun getPirGapState(): StateFlow<Int> {
        return pirGapFlow
    }

    fun getSchedulesState(): StateFlow<ArrayList<MotionScheduleBean>> {
        return schedulesFlow
    }

    fun getVoiceSenseState(): StateFlow<Int> {
        return voiceSenseFlow
    }

    fun syncVoiceSense(): Boolean {
        voiceSenseJob?.cancel()
        voiceSenseJob = repeatTask {
            if (MyDeviceVoiceSense.Instant().result.sensitivity == -1) {
                SettingManager.queryVoiceSense()
                false
            } else {
                // The raw sensitivity is converted by SettingTextHelper.remainingCount with 50,
                // the same constant that setVoiceSense adds when sending.
                _voiceSenseFlow.emit(
                    SettingTextHelper.remainingCount(
                        MyDeviceVoiceSense.Instant().result.sensitivity,
                        50
                    )
                )
                voiceSenseJob?.cancel()
                true
            }
        }
        return MyDeviceVoiceSense.Instant().result.sensitivity != -1
    }

    fun getWhiteLightState() = whiteLightFlow

    fun saveSchedules(schedule: ArrayList<MotionScheduleBean>) {
        // Lists with fewer than three entries are dropped silently because three entries are
        // always sent; any entries past the third stay in the flow but are not sent.
        if (schedule.size < 3) {
            return
        }
        viewModelScope.launch {
            // The old list becomes the rollback snapshot for both the timeout below and
            // handleResult code 1020, and the new list is shown at once.
            val previousSchedules = _schedulesFlow.value
            schedules = previousSchedules
            _schedulesFlow.value = schedule
            showLoadingTimeOut {
                _schedulesFlow.value = schedules
            }
            // Resets the cached schedule before sending, as the other setters do with their
            // caches.
            MyMotionSchedule.Instant().setResult()

            val schedule1 = schedule[0].getmData()
            val schedule2 = schedule[1].getmData()
            val schedule3 = schedule[2].getmData()
            SettingManager.setMotionSchedule(schedule1, schedule2, schedule3)
        }
    }

    fun setWhiteLightEnabled(enabled: Boolean) {
        // The switch moves immediately, and the previous state is kept in lastWhiteLightEnabled
        // for rollback.
        val previousWhiteLightEnabled = _whiteLightFlow.value
        lastWhiteLightEnabled = previousWhiteLightEnabled
        _whiteLightFlow.value = enabled
        // As in each setter below, the rollback reads the last field when the timeout fires rather
        // than when it is armed, so a second call made before then changes which value is
        // restored.
        showLoadingTimeOut {
            _whiteLightFlow.emit(lastWhiteLightEnabled)
        }
        // Writing the -1 sentinel makes a later syncWhiteLight wait for a fresh reply instead of
        // reusing the old state.
        MyWhiteLight.Instant().setSensity(-1)
        SettingManager.setWhiteLight(if (enabled) 1 else 0)
    }

    fun setBodySensitivity(value: Int) {
        val previousValue = _bodySensitivityFlow.value
        lastBodySensitivity = previousValue
        _bodySensitivityFlow.value = value
        showLoadingTimeOut {
            _bodySensitivityFlow.emit(lastBodySensitivity)
        }
        MyBodySensity2.Instant().setResult(-1, -1)
        // The value is sent through SettingManager.removeBodySenseDevice; the move setter below
        // uses removeMoveInfoDevice in the same way.
        SettingManager.removeBodySenseDevice(value)
    }

    fun setHumanDetectEnabled(enabled: Boolean) {
        val previousValue = _humanDetectFlow.value
        lastHumanDetect = previousValue
        _humanDetectFlow.value = enabled
        showLoadingTimeOut {
            _humanDetectFlow.emit(lastHumanDetect)
        }
        // The human-detect cache is reset with clearData rather than by writing -1.
        MyHumanDetect.Instant().clearData()
        SettingManager.setHumanDetect(enabled)
    }

    fun setMoveSensitivity(value: Int) {
        val previousValue = _moveSensitivityFlow.value
        lastMoveSensitivity = previousValue
        _moveSensitivityFlow.value = value
        showLoadingTimeOut {
            _moveSensitivityFlow.emit(lastMoveSensitivity)
        }
        MyMoveInfo2.Instant().setResult(-1, -1)
        SettingManager.removeMoveInfoDevice(value)
    }

    fun setPirGapValue(value: Int) {
        val previousValue = _pirGapFlow.value
        lastPirGap = previousValue
        _pirGapFlow.value = value
        showLoadingTimeOut {
            _pirGapFlow.emit(lastPirGap)
        }
        MyPirGap.Instance().setResult(-1)
        // Adds the 30 offset back before sending, the reverse of syncPirGap; for example, 60 is
        // sent as 90.
        SettingManager.setPirInterval(value + 30)
    }

    fun setVoiceSense(value: Int) {
        val previousValue = _voiceSenseFlow.value
        lastVoiceSense = previousValue
        _voiceSenseFlow.value = value
        // realValue is what the device receives: 0 for off, otherwise the shown value plus 50, so
        // 20 is sent as 70.
        var realValue = value

        // A negative value turns voice detection off
        if (value < 0) {
            _voiceSenseFlow.value = -1
            realValue = 0
        } else {
            realValue += 50
        }
        // Compares against the flow after a negative value is clamped to -1, so nothing is sent
        // and no timeout is armed when the state is unchanged, for example -5 while already off.
        if (previousValue != _voiceSenseFlow.value) {
            showLoadingTimeOut {
                _voiceSenseFlow.emit(lastVoiceSense)
            }
            MyDeviceVoiceSense.Instant().setResult(-1, "")
            SettingManager.setVoiceSense(realValue)
        }
    }

    /**
     * index must be a valid position in the current list, or the lookup throws
     * IndexOutOfBoundsException.
     */
    fun setScheduleSwitch(enabled: Boolean, index: Int) {
        val previousSchedules = _schedulesFlow.value
        schedules = previousSchedules
        val newSchedules = ArrayList<MotionScheduleBean>()
        // Each entry is copied so that the change below touches only the new list, and the
        // snapshot in schedules stays intact for a rollback.
        newSchedules.addAll(_schedulesFlow.value.map { it.copy() })
        newSchedules[index].setSwitchByte(if (enabled) 1 else 0)
        saveSchedules(newSchedules)
    }

    /**
     * Replaces the times and days of one entry in a copied list, then sends the list through
     * saveSchedules; index must be valid, as in setScheduleSwitch.
     */
    fun updateScheduleTime(
        startHour: Byte,
        startMinute: Byte,
        endHour: Byte,
        endMinute: Byte,
        days: ByteArray,
        index: Int,
    ) {
        val previousSchedules = _schedulesFlow.value
        schedules = previousSchedules
        val newSchedules = ArrayList<MotionScheduleBean>()
        newSchedules.addAll(_schedulesFlow.value.map { it.copy() })
        newSchedules[index].setStartHour(startHour)
        newSchedules[index].setStartMinute(startMinute)
        newSchedules[index].setEndHour(endHour)
        newSchedules[index].setEndMinute(endMinute)
        newSchedules[index].setDays(days)
        saveSchedules(newSchedules)
    }
}
