/*
 * Shows ten choices, 1 to 10 minutes, as checkbox rows on a white rounded card, bound to the
 * record view model's pending duration. RecordTimeView collects pendingDurationFlow as state and
 * passes setPendingDuration down as the callback. Tapping a row or its checkbox sends that row's
 * minute value up. The flow then emits the new value and recomposition marks the matching row
 * checked, so the list keeps no selection state of its own.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.ListDivider
import theme.TextColor

/**
 * The row click and the checkbox change both call the same onClick, so tapping anywhere on the row
 * selects it. The checked state comes only from the caller and is never toggled here.
 */
@Composable
private fun Item(text: String, checked: Boolean, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 30.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        JJCheckBox(checked = checked, onCheckedChange = { onClick() })
        AppText(
            text = text,
            modifier = Modifier.padding(start = 25.dp),
            color = TextColor,
        )
    }
}

@Composable
private fun RecordTime(selected: Int, onTimeSelected: (Int) -> Unit) {
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .background(Color.White, RoundedCornerShape(10.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Index 0..9 maps to minutes 1..10; for example, index 4 gives 5 minutes, and that row
            // is checked only when selected is 5. A selected value outside 1..10 leaves every row
            // unchecked.
            repeat(10) {
                val time = it + 1
                val text = stringResource(R.string.str_record_time_minute, time)
                Item(text, time == selected) {
                    onTimeSelected(time)
                }
                // Dividers go only between rows, skipping the one after index 9, so ten rows get
                // nine dividers.
                if (it != 9) {
                    ListDivider(Modifier.padding(horizontal = 10.dp))
                }
            }
        }
    }
}

@Composable
fun RecordTimeView(recordVM: RecordModeViewModel) {
    // Each new pending duration recomposes the list with the matching row checked.
    val selected by recordVM.pendingDurationFlow.collectAsState()

    RecordTime(selected, recordVM::setPendingDuration)
}
