/*
 * Builds the schedule settings card in Compose: three preset rows and a custom row act as one
 * choice, reported as state codes 1, 2, 3 and 0 through callbacks. Only while custom (state 0) is
 * selected does the card list stored schedule entries, each with a switch and a delete button,
 * plus an add link. The card keeps no state of its own: it redraws from ScheduleData, and every
 * change goes out through the callbacks that ScheduleCompose binds to the view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import com.prinero.customviews.compose.components.AppColorText
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.JJDivider
import com.prinero.customviews.compose.components.JJSwitch
import com.prinero.customviews.compose.components.baseSurface
import com.prinero.customviews.compose.components.cardSurface
import theme.accentColor

/**
 * Shows one stored schedule as its formatted time, a delete button and a switch; the switch
 * reflects the week flag, and toggling it forwards the new value.
 */
@Composable
private fun ScheduleItem(
    time: String,
    week:Boolean,
    onCheckedChange: (Boolean) -> Unit,
    deleteSchedule: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        AppText(time)
        IconButton(onClick = deleteSchedule) {
            Image(
                painter = painterResource(id = R.mipmap.device_share_share_button_icon),
                contentDescription = null
            )
        }
        // The weighted spacer takes the leftover width, so the switch sits at the row's right end
        // whatever the time text's length.
        Spacer(modifier = Modifier.weight(1f))
        JJSwitch(week, onCheckedChange)
    }
}

/**
 * Draws one selectable option row: a fixed 100dp label, a description that fills the remaining
 * width, and a checkbox whose checked state comes from the caller.
 */
@Composable
private fun Item(
    key: String,
    value: String,
    week:Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(key, Modifier.width(100.dp))
        AppText(value, Modifier
            .weight(1f)
            .padding(start = 5.dp, end = 5.dp))
        JJCheckBox(week, onCheckedChange)
    }
}
/**
 * Lays out the options and, for the custom choice, the entry list. Which row is checked comes only
 * from data.state, so exactly one of the four boxes is checked for state values 0 to 3.
 */
@Composable
private fun Schedule(
    data: ScheduleData,
    onSchStateChange: (Int) -> Unit,
    onSchListCheck: (Int, Boolean) -> Unit,
    onSchListDel: (Int) -> Unit,
    onScheduleAdd: () -> Unit
) {
    baseSurface {
        cardSurface() {
            Column {
                Item(
                    stringResource(id = R.string.schedule_title_0),
                    stringResource(id = R.string.schedule_desc_0),
                    data.state == 1
                ) {
                    // The toggled Boolean is ignored and the fixed code is always sent, so tapping
                    // an already checked box selects the same state again rather than clearing it;
                    // the rows behave like radio buttons.
                    onSchStateChange(1)
                }
                JJDivider(modifier = Modifier.padding(horizontal = 15.dp))
                Item(
                    stringResource(id = R.string.schedule_title_1),
                    stringResource(id = R.string.schedule_desc_1),
                    data.state == 2
                ) {
                    onSchStateChange(2)
                }
                JJDivider(modifier = Modifier.padding(horizontal = 15.dp))
                Item(
                    stringResource(id = R.string.schedule_title_2),
                    stringResource(id = R.string.schedule_desc_2),
                    data.state == 3
                ) {
                    onSchStateChange(3)
                }
                JJDivider(modifier = Modifier.padding(horizontal = 15.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 52.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(stringResource(id = R.string.schedule_title_3))
                    JJCheckBox(data.state == 0) {
                        onSchStateChange(0)
                    }
                }
                // Entries and the add link are composed only for the custom state; any other state
                // hides them.
                if (data.state == 0) {
                    JJDivider(modifier = Modifier.padding(horizontal = 15.dp))

                    // The index passed to the callbacks is the position in the full list,
                    // including hidden entries. For example, with entries whose first bytes are 0
                    // and 1, the one visible item reports index 1.
                    for (index in data.list.indices) {
                        val bytes = data.list[index]
                        // Only entries whose first byte is 1 are shown; the second byte is the on/off state
                        if (bytes[0].toInt() == 1) {
                            val time = SettingTextHelper.formatTimeRange(bytes)
                            ScheduleItem(time, bytes[1].toInt() == 1,
                                {
                                    onSchListCheck(index, it)
                                }, { onSchListDel(index) })
                        }
                    }

                    // The limit counts every entry in the list, hidden ones included, so three
                    // stored entries remove the add link even if fewer are shown.
                    if (data.list.size < 3) {
                        AppColorText(stringResource(id = R.string.schedule_add),
                            Modifier
                                .padding(top = 10.dp, bottom = 20.dp)
                                .clickable(onClick = onScheduleAdd),
                            accentColor
                        )
                    }
                }
            }
        }
    }
}
@Composable
fun ScheduleCompose(data: ScheduleData, viewModel: IntelliAlarmViewModel){
    // The method references are passed in the order Schedule expects them: state change, entry
    // switch, entry delete and add.
    Schedule(data, viewModel::setScheduleState,viewModel::setScheduleEnable,viewModel::removeSchedule,viewModel::onScheduleAdd)
}
