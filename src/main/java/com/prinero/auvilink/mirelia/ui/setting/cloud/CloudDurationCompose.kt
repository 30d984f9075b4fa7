/*
 * Shows a single-choice list of duration options from the view model's UI state, and saves the
 * chosen value only when the Done button is pressed. CloudDurationView collects uiState and passes
 * the data and saveDuration to CloudDuration. CloudDuration keeps the selected index in local
 * state. Each Item row reports taps through a lambda that moves that index. An optional hint row
 * appears between the list and the button.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppDivider
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.HintIcon
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.TitleText
import com.prinero.customviews.compose.components.cardSurface

@Composable
fun CloudDurationView(cloudDurationVM: CloudDurationViewModel) {
    // collectAsState recomposes this view each time the view model emits new UI data.
    val uiData by cloudDurationVM.uiState.collectAsState()

    CloudDuration(uiData, cloudDurationVM::saveDuration)
}

/**
 * The selection lives in counter, which is seeded once from data.current. Because remember has no
 * key, a later change to data.current does not reset it. Tapping a row only moves counter, and
 * nothing is saved until Done is pressed.
 */
@Composable
private fun CloudDuration(
    data: CloudDurationUIData,
    onSelect: (duration: Int) -> Unit) {
    // index of the selected entry in data.list
    var counter by remember { mutableIntStateOf(data.current) }

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        cardSurface(cornerRadius = 12.dp, paddingStart = 10.dp, paddingEnd = 10.dp) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With three entries, indices 0 and 1 get a divider and index 2 does not. The
                // lambda ignores its Boolean, so tapping an already checked row keeps it selected,
                // which gives radio-button behaviour.
                data.list.forEachIndexed { index, item ->
                    Item(
                        title = item.title,
                        content = item.content,
                        checked = index == counter,
                        showDivider = index != data.list.size -1,
                        onCheckedChange = {
                            counter = index
                        }
                    )
                }
            }
        }

        // The hint row is composed only when data.batterHint is true.
        if (data.batterHint) {
            Row(
                modifier = Modifier.padding(top = 30.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HintIcon()
                AppText(text = stringResource(id = R.string.os_cloud_storage_duration_dormant_hint), modifier = Modifier.padding(start = 12.dp))
            }
        }

        // Done passes the selected entry's value, not its index, to onSelect, so counter must be a
        // valid index into data.list at this point.
        AppButton(
            text = stringResource(id = R.string.common_done),
            onClick = {
                onSelect(data.list[counter].value)
            },
            modifier = Modifier.padding(top = 60.dp)
        )
    }
}

/**
 * Draws one selectable row with the texts on the left and a checkbox on the right. When asked, it
 * adds a divider below the row, in the caller's column.
 */
@Composable
private fun Item(
    title: String,
    content: String,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    showDivider: Boolean = true,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 66.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the checkbox leaves, so long text wraps
        // instead of pushing the checkbox out.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    top = 5.dp,
                    end = 10.dp,
                    bottom = 5.dp
                )
        ) {
            TitleText(text = title)
            AppText(text = content, modifier = Modifier.padding(top = 10.dp))
        }
        JJCheckBox(checked = checked, onCheckedChange = onCheckedChange)
    }
    if (showDivider) {
        AppDivider()
    }
}
