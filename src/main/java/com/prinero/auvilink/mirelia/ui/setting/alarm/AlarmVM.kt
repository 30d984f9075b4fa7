/*
 * Holds the state of the alarm settings screen. Each setting has a read-only StateFlow, backed by
 * a private MutableStateFlow and a private field that keeps the value to fall back to. The refresh
 * methods start a job that reads a shared cache object. While that cache holds -1, or an empty
 * schedule list, the job asks DeviceManager for the value, and it publishes the value once the
 * cache is filled. The update methods show the new value at once, remember the old one, clear the
 * cache and send the command. processResult then hides the loading indicator and, on failure, puts
 * the remembered value back.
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
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlarmVM : BaseSetVM() {
    companion object

    /**
     * Each refresh method cancels the job held in its own field before storing a new one, so these
     * fields never hold two polls for the same setting.
     */
    private var pirGapJob: Job? = null
    private var humanDetectJob: Job? = null
    private var whiteLightJob: Job? = null
    private var moveInfoJob: Job? = null
    private var bodySensityJob: Job? = null
    private var scheduleJob: Job? = null
    private var voiceSenseJob: Job? = null

    /**
     * Value to fall back to for human detection. updateHumanDetect stores the value from before
     * the change here, and processResult re-emits it when the command fails. The other plain
     * fields next to the flows play the same part for their settings.
     */
    private var humanDetectEnabled: Boolean = false

    private var whiteLightEnabled: Boolean = false
    private val whiteLightFlow: MutableStateFlow<Boolean> = MutableStateFlow(whiteLightEnabled)
    val whiteLightState: StateFlow<Boolean> = whiteLightFlow.asStateFlow()

    private var bodySensity: Int = 0
    private val bodySensityFlow: MutableStateFlow<Int> = MutableStateFlow(bodySensity)
    val bodySensityState: StateFlow<Int> = bodySensityFlow.asStateFlow()

    private var moveSensitivity = 0
    private val moveFlow: MutableStateFlow<Int> = MutableStateFlow(moveSensitivity)
    val moveState: StateFlow<Int> = moveFlow.asStateFlow()

    /**
     * Kept in screen units, which are 30 lower than the device value. The starting value is 30.
     */
    private var pirGap = 30
    private val pirGapFlow: MutableStateFlow<Int> = MutableStateFlow(pirGap)
    val pirGapState: StateFlow<Int> = pirGapFlow.asStateFlow()

    private val humanDetectFlow: MutableStateFlow<Boolean> = MutableStateFlow(humanDetectEnabled)
    val humanDetectState: StateFlow<Boolean> = humanDetectFlow.asStateFlow()

    /**
     * -1 means voice sensing is off on the screen. updateVoiceSense sends 0 to the device for it.
     */
    private var voiceSense: Int = -1
    private val voiceSenseFlow: MutableStateFlow<Int> = MutableStateFlow(voiceSense)
    val voiceSenseState: StateFlow<Int> = voiceSenseFlow.asStateFlow()

    /**
     * Builds three identical entries, the count that saveSchedule requires. Each entry uses the
     * same five bytes and a seven-element day array filled with ones.
     */
    private fun createDefaultSchedules(): ArrayList<MotionScheduleBean> = arrayListOf(
        MotionScheduleBean(
            1.toByte(),
            0.toByte(),
            0.toByte(),
            23.toByte(),
            59.toByte(),
            byteArrayOf(1, 1, 1, 1, 1, 1, 1)
        ),
        MotionScheduleBean(
            1.toByte(),
            0.toByte(),
            0.toByte(),
            23.toByte(),
            59.toByte(),
            byteArrayOf(1, 1, 1, 1, 1, 1, 1)
        ),
        MotionScheduleBean(
            1.toByte(),
            0.toByte(),
            0.toByte(),
            23.toByte(),
            59.toByte(),
            byteArrayOf(1, 1, 1, 1, 1, 1, 1)
        ),
    )

    /**
     * The list to restore when a schedule command fails. saveSchedule copies the current flow
     * value into it before replacing the flow.
     */
    private var schedules = createDefaultSchedules()
    private val schedulesFlow = MutableStateFlow(schedules)
    val schedulesState: StateFlow<ArrayList<MotionScheduleBean>> = schedulesFlow.asStateFlow()

    // When a command fails, the previous value is restored in the UI
    override fun processResult(result: Pair<Int, Boolean>) {
        // Result codes not listed here are ignored. Each listed code hides the loading indicator.
        // When second is false, the matching flow gets back the value saved before the change. For
        // example, if 30 is shown and updatePirGap(60) is called, 30 is saved, and a failed 1023
        // re-emits 30.
        viewModelScope.launch {
            when (result.first) {
                1008 -> {
                    hideLoading()
                    if (!result.second) {
                        moveFlow.emit(moveSensitivity)
                    }
                }

                1020 -> {
                    hideLoading()
                    if (!result.second) {
                        schedulesFlow.value = schedules
                    }
                }

                1028 -> {
                    hideLoading()
                    if (!result.second) {
                        whiteLightFlow.emit(whiteLightEnabled)
                    }
                }

                1007 -> {
                    hideLoading()
                    if (!result.second) {
                        bodySensityFlow.emit(bodySensity)
                    }
                }

                1035 -> {
                    hideLoading()
                    if (!result.second) {
                        humanDetectFlow.emit(humanDetectEnabled)
                    }
                }

                1023 -> {
                    hideLoading()
                    if (!result.second) {
                        pirGapFlow.emit(pirGap)
                    }
                }

                1011 -> {
                    hideLoading()
                    if (!result.second) {
                        voiceSenseFlow.emit(voiceSense)
                    }
                }
            }
        }
    }

    /**
     * The lambda returns false after asking the device while the cache is empty. Once the cache is
     * filled, it emits the list, cancels its own job and returns true. The Boolean this method
     * returns only says whether the cache already held schedules when the method finished.
     */
    fun refreshSchedules(): Boolean {
        scheduleJob?.cancel()
        scheduleJob = repeatTask({
            if (MyMotionSchedule.Instant().result.isEmpty()) {
                DeviceManager.requestMotionSchedule()
                false
            } else {
                val data = MyMotionSchedule.Instant().result
                schedulesFlow.emit(data)
                scheduleJob?.cancel()
                true
            }
        })
        val data = MyMotionSchedule.Instant().result
        return !data.isEmpty()
    }

    /**
     * Only a cached 1 shows as on. Any other value except -1 shows as off.
     */
    fun refreshWhiteLight(): Boolean {
        whiteLightJob?.cancel()
        whiteLightJob = repeatTask({
            if (MyWhiteLight.Instant().sensity.sensity == -1) {
                DeviceManager.requestWhiteLight()
                false
            } else {
                whiteLightFlow.emit(MyWhiteLight.Instant().sensity.sensity == 1)
                whiteLightJob?.cancel()
                true
            }
        })
        return MyWhiteLight.Instant().sensity.sensity != -1
    }

    /**
     * Works like refreshSchedules, with -1 in the cache meaning the value is not known yet.
     */
    fun refreshBodySensity(): Boolean {
        bodySensityJob?.cancel()
        bodySensityJob = repeatTask({
            if (MyBodySensity2.Instant().getResult().sensitivity == -1) {
                DeviceManager.requestBodySensity()
                return@repeatTask false
            }
            bodySensityFlow.emit(MyBodySensity2.Instant().getResult().sensitivity)
            bodySensityJob?.cancel()
            return@repeatTask true
        })
        return MyBodySensity2.Instant().getResult().sensitivity != -1
    }

    /**
     * As in refreshWhiteLight, the cached sensitivity is turned into a Boolean by checking it
     * against 1.
     */
    fun refreshHumanDetect(): Boolean {
        humanDetectJob?.cancel()
        humanDetectJob = repeatTask({
            if (MyHumanDetect.Instant().getResult().sensitivity == -1) {
                DeviceManager.requestHumanDetect()
                return@repeatTask false
            }
            humanDetectFlow.emit(MyHumanDetect.Instant().getResult().sensitivity == 1)
            humanDetectJob?.cancel()
            return@repeatTask true
        })
        return MyHumanDetect.Instant().getResult().sensitivity != -1
    }

    fun refreshMoveInfo(): Boolean {
        moveInfoJob?.cancel()
        moveInfoJob = repeatTask({
            if (MyMoveInfo2.Instant().getResult().sensitivity == -1) {
                DeviceManager.requestMoveInfo()
                return@repeatTask false
            }
            moveFlow.emit(MyMoveInfo2.Instant().getResult().sensitivity)
            moveInfoJob?.cancel()
            return@repeatTask true
        })
        return MyMoveInfo2.Instant().getResult().sensitivity != -1
    }

    /**
     * Works like refreshSchedules.
     */
    fun refreshPirGap(): Boolean {
        pirGapJob?.cancel()
        pirGapJob = repeatTask({
            if (MyPirGap.Instance().result.status == -1) {
                DeviceManager.requestPirGap()
                return@repeatTask false
            }
            // The device value is offset by 30 from the UI value
            pirGapFlow.emit(MyPirGap.Instance().result.status - 30)
            pirGapJob?.cancel()
            return@repeatTask true
        })
        return MyPirGap.Instance().result.status != -1
    }

    fun refreshVoiceSense(): Boolean {
        voiceSenseJob?.cancel()
        voiceSenseJob = repeatTask({
            if (MyDeviceVoiceSense.Instant().result.sensitivity == -1) {
                DeviceManager.requestVoiceSense()
                return@repeatTask false
            }
            // The value goes through AlarmFormatter.convertSense with 50. updateVoiceSense adds 50
            // when it sends.
            voiceSenseFlow.emit(
                AlarmFormatter.convertSense(
                    MyDeviceVoiceSense.Instant().result.sensitivity,
                    50
                )
            )
            voiceSenseJob?.cancel()
            return@repeatTask true
        })
        return MyDeviceVoiceSense.Instant().result.sensitivity != -1
    }

    /**
     * A list with fewer than three entries is dropped without notice. Only the first three entries
     * are sent, and any extra ones stay only in the flow.
     */
    fun saveSchedule(schedule: ArrayList<MotionScheduleBean>) {
        if (schedule.size < 3) return
        viewModelScope.launch {
            // The old list must be captured before the flow is replaced, so that both the runTask
            // lambda and the 1020 failure branch restore the list from before this save.
            schedules = schedulesFlow.value
            schedulesFlow.value = schedule
            runTask {
                schedulesFlow.value = schedules
            }
            MyMotionSchedule.Instant().setResult()
            val mScheduleData1 = schedule[0].getmData()
            val mScheduleData2 = schedule[1].getmData()
            val mScheduleData3 = schedule[2].getmData()
            DeviceManager.setMotionSchedule(mScheduleData1, mScheduleData2, mScheduleData3)
        }
    }

    /**
     * The flow is set before the command is sent, so the switch moves at once. whiteLightEnabled
     * keeps the old value for rollback.
     */
    fun updateWhiteLight(enabled: Boolean) {
        whiteLightEnabled = whiteLightFlow.value
        whiteLightFlow.value = enabled
        runTask {
            whiteLightFlow.emit(whiteLightEnabled)
        }
        // Setting the cache back to -1 makes a later refreshWhiteLight ask the device again
        // instead of showing the old reading.
        MyWhiteLight.Instant().setSensity(-1)
        DeviceManager.setWhiteLight(if (enabled) 1 else 0)
    }

    fun updateBodySensity(value: Int) {
        bodySensity = bodySensityFlow.value
        bodySensityFlow.value = value
        runTask {
            bodySensityFlow.emit(bodySensity)
        }
        MyBodySensity2.Instant().setResult(-1, -1)
        DeviceManager.setBodySensity(value)
    }

    fun updateHumanDetect(enabled: Boolean) {
        humanDetectEnabled = humanDetectFlow.value
        humanDetectFlow.value = enabled
        runTask {
            humanDetectFlow.emit(humanDetectEnabled)
        }
        MyHumanDetect.Instant().clearData()
        DeviceManager.setHumanDetect(enabled)
    }

    /**
     * Same sequence as updateWhiteLight: remember the old value, show the new one, clear the
     * cache, then send.
     */
    fun updateMoveSensitivity(value: Int) {
        moveSensitivity = moveFlow.value
        moveFlow.value = value
        runTask {
            moveFlow.emit(moveSensitivity)
        }
        MyMoveInfo2.Instant().setResult(-1, -1)
        DeviceManager.setMoveSensitivity(value)
    }

    fun updatePirGap(value: Int) {
        pirGap = pirGapFlow.value
        pirGapFlow.value = value
        runTask {
            pirGapFlow.emit(pirGap)
        }
        MyPirGap.Instance().setResult(-1)
        // Turns screen units back into device units. For example, 30 becomes 60, the reverse of
        // refreshPirGap.
        DeviceManager.setPirGap(value + 30)
    }

    /**
     * For example, value 20 sends 70. A negative value shows -1 and sends 0.
     */
    fun updateVoiceSense(value: Int) {
        var actualSense = 0
        voiceSense = voiceSenseFlow.value
        voiceSenseFlow.value = value
        // A negative value turns the voice sensing off
        if (value < 0) {
            actualSense = 0
            voiceSenseFlow.value = -1
        } else {
            actualSense = value + 50
        }
        // A command is sent only when the shown value really changed. If -5 is passed twice in a
        // row, the second call finds -1 both before and after, so it sends nothing and sets up no
        // rollback.
        if (voiceSense != voiceSenseFlow.value){
            runTask {
                voiceSenseFlow.emit(voiceSense)
            }
            MyDeviceVoiceSense.Instant().setResult(-1, "")
            DeviceManager.setVoiceSense(actualSense)
        }
    }

    /**
     * index must be a valid position in the current list, or mS[index] throws. The switch is set
     * on an entry of the new list built from copy(), and that list is then passed to saveSchedule.
     */
    fun setScheduleSwitch(on: Boolean, index: Int) {
        schedules = schedulesFlow.value
        val mS = ArrayList<MotionScheduleBean>()
        mS.addAll(schedulesFlow.value.map { it.copy() })
        mS[index].setSwitchByte(if (on) 1 else 0)
        saveSchedule(mS)
    }


    fun updateScheduleTime(
        startHour: Byte,
        startMinute: Byte,
        endHour: Byte,
        endMinute: Byte,
        days: ByteArray,
        index: Int
    ) {
        // Same pattern as setScheduleSwitch: start from a new list built with copy(), change the
        // entry at index, then save the whole list. The days array is handed to the bean as it is
        // passed in.
        schedules = schedulesFlow.value
        val m = ArrayList<MotionScheduleBean>()
        m.addAll(schedulesFlow.value.map { it.copy() })
        m[index].setStartHour(startHour)
        m[index].setStartMinute(startMinute)
        m[index].setEndHour(endHour)
        m[index].setEndMinute(endMinute)
        m[index].setDays(days)
        saveSchedule(m)
    }
}
