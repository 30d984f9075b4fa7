/*
 * Shows a three-option alarm frequency picker and sends the chosen option's position to the view
 * model's setPirGapLevel. FrequencyCompose binds the view model, FrequencyView lays out the three
 * cards in a column, and Item draws one card with a title, a checkbox, a summary and a hint. The
 * option whose position equals index is drawn as checked, and a tap on any checkbox reports that
 * option's fixed position, 0, 1 or 2.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.AppTitleText
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.baseSurface
import com.prinero.customviews.compose.components.cardSurface
import androidx.compose.ui.text.font.FontWeight
import theme.textPrimaryColor
import theme.textSecondaryColor

@Composable
fun FrequencyCompose(index: Int, durationDes: List<String>, viewModel: IntelliAlarmViewModel) {
    // Only the setter is handed down, so the layout below never touches the view model itself.
    FrequencyView(index, durationDes, viewModel::setPirGapLevel)
}

@Composable
private fun FrequencyView(index: Int, durationDes: List<String>, onSelect: (Int) -> Unit) {
    baseSurface(top = 0.dp, bottom = 0.dp) {
        Column {
            Item(
                stringResource(id = R.string.home_alarm_mode_frequency_only_one),
                durationDes[0], stringResource(id = R.string.home_alarm_mode_frequency_one_note), index == 0,
                onSelect = { onSelect(0) }
            )
            Item(
                stringResource(id = R.string.home_alarm_mode_frequency_one_minute),
                durationDes[1], stringResource(id = R.string.home_alarm_mode_frequency_one_minute_note), index == 1,
                onSelect = { onSelect(1) }
            )
            Item(
                stringResource(id = R.string.home_alarm_mode_frequency_five_minute),
                durationDes[2], stringResource(id = R.string.home_alarm_mode_frequency_five_minute_note), index == 2,
                color = Color(0xFFDE282B),
                onSelect = { onSelect(2) }
            )
        }
    }
}

@Composable
private fun Item(title: String, summary: String, hint: String, selected: Boolean,
                 color: Color = textPrimaryColor, onSelect: ((Boolean) -> Unit)? = null) {
    cardSurface(paddingStart = 12.dp, paddingTop = 16.dp, paddingEnd = 12.dp, paddingBottom = 20.dp) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppTitleText(title, color = textPrimaryColor, fontWeight = FontWeight.Normal)
                JJCheckBox(selected, onSelect)
            }
            AppText(summary, modifier = Modifier.padding(top = 12.dp), color = textSecondaryColor)
            AppText(
                hint,
                modifier = Modifier.padding(top = 3.dp),
                color = color,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
