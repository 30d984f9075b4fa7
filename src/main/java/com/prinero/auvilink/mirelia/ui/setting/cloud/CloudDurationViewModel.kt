/*
 * Turns the device's cloud video duration into picker state and writes a chosen value back.
 * uiState maps the device data flow through buildUiData. saveDuration copies the data, sets the
 * new duration and emits SetDataSuccess when the device reports success.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ.CloudVideoDurationData
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CloudDurationViewModel : DeviceSetViewModel() {

    /**
     * List position differs from value: value 0 sits at index 1, and lastIndex 3 holds value 2.
     */
    private val options = listOf(3, 0, 1, 2).map { i ->
        DurationBean(
            i,
            SettingTextHelper.getDurationLabel(i),
            ""
        )
    }


    /**
     * Data with version 1 uses this list, which has no value 3.
     */
    private val legacyOptions = listOf(0, 1, 2).map { i ->
        DurationBean(
            i,
            SettingTextHelper.getDurationLabel(i),
            ""
        )
    }

    /**
     * With no replay and no buffer, an emit with no active collector is dropped.
     */
    private val eventChannel = MutableSharedFlow<SetDataResult>()
    val events4 = eventChannel.asSharedFlow()

    /**
     * The device is read once, at construction. If there is no device, the state stays at index
     * lastIndex (value 2) with no battery hint. WhileSubscribed(0) stops the upstream as soon as
     * the last collector leaves.
     */
    val uiState: StateFlow<CloudDurationUIData> = (
            SettingManager.getDevice()?.cloudVideoDuration?.getData()?.map { data ->
                buildUiData(data, SettingManager.getDevice()?.deviceType ?: "0")
            } ?: flowOf(
                CloudDurationUIData(
                    options.lastIndex, options, false,
                )
            )
            ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(0),
        SettingManager.getDevice()?.cloudVideoDuration?.currentData?.run {
            // Seeding from currentData lets the first frame show the known value before the flow
            // emits.
            buildUiData(
                this,
                SettingManager.getDevice()?.deviceType ?: "0"
            )
        } ?: CloudDurationUIData(
            options.lastIndex, options, false,
        )
    )

    private fun buildUiData(
        data: CloudVideoDurationData,
        deviceType: String
    ): CloudDurationUIData {
        val options = if (data.version == 1) {
            legacyOptions
        } else {
            options
        }


        // An unmatched duration falls back to the last entry. For example, duration 3 with version
        // 1 gives index 2 (value 2).
        return CloudDurationUIData(
            options.indexOfFirst { data.duration == it.value }.let { if (it != -1) it else options.lastIndex },
            options,
            DeviceTypes.isSmartCameraType( deviceType)
        )
    }


    override fun handleResult(result: Pair<Int, Boolean>) {
    }

    /**
     * Takes a duration value, not a list index. Nothing is emitted on failure.
     */
    fun saveDuration(duration: Int) {
        SettingManager.getDevice()?.cloudVideoDuration?.let { deviceFun ->
            val data = deviceFun.copyData() as CloudVideoDurationData?
            data?.duration = duration
            deviceFun.setDeviceData(data) {
                if (it.isSuccess) {
                    eventChannel.emit(SetDataResult.SetDataSuccess)
                }
            }
        }
    }
}
