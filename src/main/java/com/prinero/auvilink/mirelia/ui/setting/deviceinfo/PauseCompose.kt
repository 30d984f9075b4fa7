/*
 * Shows a scrollable screen of pause options as checkbox rows, lets the user pick one and saves
 * it. PauseView collects the view model's PauseScreenData and passes it to Pause. Pause keeps the
 * picked index in local state, starting from data.current. Each Item row writes its index into
 * that state, and the save button sends the picked pair's second value to setInfo.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppDivider
import com.prinero.customviews.compose.components.AppSpacer
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.cardSurface

/**
 * Lays out one option as a label and a checkbox spread across a row at least 66 dp tall, followed
 * by a divider unless showDivider is false.
 */
@Composable
private fun ColumnScope.Item(
    text: String,
    selected: Boolean,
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
        AppText(text)
        JJCheckBox(
            checked = selected,
            onCheckedChange = onCheckedChange
        )
    }
    if (showDivider) {
        AppDivider()
    }
}

@Composable
private fun Pause(data: PauseScreenData, onSelected: (Int) -> Unit) {
    // Seeded from data.current only when Pause first enters composition. Because remember has no
    // key, later emissions with a different current do not reset the user's pick.
    val selectedIndex = remember { mutableIntStateOf(data.current) }
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        cardSurface(12.dp) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A row is checked only when its index equals selectedIndex. The callback ignores
                // the new checked value and selects its own row, so tapping the checked row leaves
                // it checked. The last row has no divider: with three options, dividers follow
                // rows 0 and 1.
                data.list.forEachIndexed { index: Int, pair: Pair<String, Int> ->
                    Item(
                        text = pair.first,
                        selected = index == selectedIndex.intValue,
                        onCheckedChange = { _ ->
                            //true表示选中了，false表示反选中
                            selectedIndex.intValue = index
                        },
                        showDivider = index != data.list.size - 1
                    )
                }
            }
        }
        Row(
            modifier = Modifier.padding(top = 20.dp)
        ) {
            AppSpacer()
            AppText(
                text = stringResource(R.string.general_param),
                modifier = Modifier.padding(start = 12.dp)
            )
        }
        // Saving sends the picked pair's second value, not its index or label.
        AppButton(
            modifier = Modifier.padding(top = 60.dp),
            text = stringResource(id = com.prinero.auvilink.mirelia.R.string.common_save_btn),
            onClick = {
                onSelected.invoke(data.list[selectedIndex.intValue].second)
            },
        )
    }
}

/**
 * Collecting the state makes the screen recompose whenever the view model emits new data.
 */
@Composable
fun PauseView(pauseScreenVM: CallSetViewModel) {
    val pauseScreenData by pauseScreenVM.getUiState().collectAsState()
    // setInfo receives that option value, such as the second of timeOptions[index].
    Pause(pauseScreenData, pauseScreenVM::setInfo)
}
