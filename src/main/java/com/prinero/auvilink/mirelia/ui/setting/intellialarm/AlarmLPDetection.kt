/*
 * Renders the detection-mode picker for the alarm settings as a card with one row per option in
 * the data's list, each with a label and a checkbox. Two public entry points share one private
 * view. One takes a DetectionData directly, while the other collects the view model's state flow.
 * Both send a chosen mode to setDetectionMode. A row is checked when its option's mode equals the
 * data's current mode, and tapping a row or its checkbox reports only a mode that differs from the
 * current one.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppDivider
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.baseSurface
import com.prinero.customviews.compose.components.cardSurface
import theme.TextPrimary

@Composable
fun DetectionCompose(data: DetectionData, viewModel: IntelliAlarmViewModel) {
    DetectionView(data) {
        viewModel.setDetectionMode(it)
    }
}

@Composable
fun DetectionCompose(viewModel: IntelliAlarmViewModel) {
    // By default, collection pauses while the lifecycle is below STARTED, and each emitted value
    // recomposes the view.
    val state = viewModel.state.collectAsStateWithLifecycle()
    DetectionView(state.value) {
        viewModel.setDetectionMode(it)
    }
}

@Composable
private fun DetectionView(
    data: DetectionData,
    onChange: (Int) -> Unit,
) {
    baseSurface {
        Column {
            AppText(text = stringResource(R.string.detection_setting))
            cardSurface(paddingStart = 0.dp, paddingEnd = 0.dp, cornerRadius = 12.dp) {
                Column {
                    data.list.forEachIndexed { index, detectionOption ->
                        Item(
                            stringResource(detectionOption.titleRes),
                            detectionOption.mode == data.mode
                        ) {
                            // Only report a change when a different option is picked
                            if (detectionOption.mode != data.mode) {
                                onChange(detectionOption.mode)
                            }
                        }
                        // With three options, indices 0 and 1 get a divider and index 2 does not,
                        // so no line trails the last row.
                        if (index != data.list.size - 1) {
                            AppDivider(modifier = Modifier.padding(horizontal = 15.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun Item(text: String, isSelect: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The weight gives the label the remaining width, which keeps the checkbox at the row's
        // end.
        AppText(text, Modifier.weight(1f), TextPrimary, FontWeight.Medium)
        // The checkbox's own toggle goes to the row's click handler, so its new checked value is
        // ignored and the option's mode decides the change.
        JJCheckBox(checked = isSelect, onCheckedChange = {
            onClick.invoke()
        })
    }
}
