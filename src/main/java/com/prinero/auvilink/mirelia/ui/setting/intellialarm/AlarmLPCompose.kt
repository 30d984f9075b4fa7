/*
 * Draws the intelligent alarm settings from two flows of IntelliAlarmViewModel: the UI state and
 * the option page that is open. Nothing is drawn until the state is Success. When the option names
 * one of the five option pages, that page is drawn from its section of the state. Any other option
 * draws the home list, whose rows pass taps and switch changes to the view model's open and set
 * methods.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.setting.SettingContent
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.ArrowIcon
import com.prinero.customviews.compose.components.DescriptionText
import com.prinero.customviews.compose.components.JJSwitch
import com.prinero.customviews.compose.components.StateSetCheck
import theme.surfaceBackground

/**
 * The intelligent alarm page: the list of the alarm's settings, or the option page that the view
 * model's events name. The voice page is the fragment's panel over the list.
 */
@Composable
fun alarmLPCompose(viewModel: IntelliAlarmViewModel, pageViewModel: SettingContent) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val option by viewModel.lightStateFlow.collectAsStateWithLifecycle()
    // While the state is Loading the function returns at once, so the page stays empty.
    val success = state as? AlarmLpUIState.Success ?: return
    val deviceId = pageViewModel.mDeviceInfo.strUUID
    val deviceType = pageViewModel.mDeviceInfo.deviceType
    // An option page whose section is null in the state draws nothing; it does not fall back to
    // the home list.
    when (option) {
        // The stored frequency and the device type give the selected index and the interval list
        // that the page offers.
        AlarmTypeOption.Frequency.INSTANCE -> success.frequency?.let {
            FrequencyCompose(
                SettingTextHelper.getScheduleIndex(it.frequency, deviceType),
                SettingTextHelper.getIntervalOptions(deviceType),
                viewModel
            )
        }
        AlarmTypeOption.Schedule.INSTANCE -> success.schedule?.let { ScheduleCompose(it.scheduleData, viewModel) }
        AlarmTypeOption.Area.INSTANCE -> success.alarmArea?.let {
            // Keyed on deviceId, so the last images are fetched once per device and not again on
            // each recomposition.
            val url = remember(deviceId) { viewModel.getLastImage(deviceId) }
            val urls = remember(deviceId) { viewModel.getLastImages(deviceId) }
            AreaCompose(it.areaData, url, urls, viewModel, it.deviceType)
        }
        AlarmTypeOption.Detection.INSTANCE -> success.detection?.let { DetectionCompose(it.detectionData, viewModel) }
        AlarmTypeOption.DetectionV1.INSTANCE -> success.detectionV1?.let { DetectionComposeV1(it.detectionData, viewModel) }
        else -> AlarmHome(success, viewModel)
    }
}

@Composable
private fun AlarmHome(state: AlarmLpUIState.Success, viewModel: IntelliAlarmViewModel) {
    Column(
        Modifier
            .fillMaxSize()
            .background(surfaceBackground)
            .verticalScroll(rememberScrollState())
    ) {
        // The main switch is always shown; every other row appears only while the alarm is
        // enabled.
        SwitchRow(stringResource(R.string.intelli_alarm), null, state.enable, viewModel::onAlarmSwitch)
        if (state.enable) {
            // A sensitivity whose index lies outside its items hides the row, so StateSetCheck
            // never gets an invalid selection; for example, index 3 with three items is dropped.
            state.sensitivity?.takeIf { it.senIndex in it.items.indices }?.let {
                StateSetCheck(
                    stringResource(R.string.alarm_detection_sensitivity), it.senIndex, it.items,
                    viewModel::setSensitivityLevel
                )
            }
            // Each section present in the state adds one row, in this fixed order; the two
            // detection sections open different pages.
            state.detection?.let { LabelRow(it, viewModel::openDetectionModeOption) }
            state.detectionV1?.let { LabelRow(it, viewModel::openMoveOption) }
            state.frequency?.let { LabelRow(it, viewModel::openFrequencyOption) }
            state.schedule?.let { LabelRow(it, viewModel::openScheduleOption) }
            state.alarmArea?.let { LabelRow(it, viewModel::openAreaOption) }
            state.voice?.let { LabelRow(it, viewModel::openVoiceOption) }
            // The light switches pass the new checked value straight to their view model setters.
            state.lightAlarm?.let { SwitchRow(it.name, it.description, it.isEnabled, viewModel::setLightAlarm) }
            state.whiteLight?.let { SwitchRow(it.name, it.description, it.isEnabled, viewModel::setWhiteLight) }
            state.rbLightAlarm?.let { SwitchRow(it.name, it.description, it.isEnabled, viewModel::setRbLightAlarm) }
        }
    }
}

/** A row that opens an option page: the name and its description, the state at the end. */
@Composable
private fun LabelRow(item: ItemLabels, onClick: () -> Unit) {
    // The whole row takes the click, unlike SwitchRow, where only the switch reacts.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted column takes the width left over, which keeps the hint and arrow at the
        // end; summary is the main line and title the smaller line under it.
        Column(Modifier.weight(1f)) {
            AppText(item.summary)
            DescriptionText(item.title)
        }
        AppText(item.hint)
        ArrowIcon()
    }
}

@Composable
private fun SwitchRow(name: String, description: String?, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The row itself is not clickable, so only the switch changes the value.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .background(Color.White)
            .padding(horizontal = 15.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            AppText(name)
            // A null description leaves out the second line.
            description?.let { DescriptionText(it) }
        }
        JJSwitch(checked, onChange)
    }
}
