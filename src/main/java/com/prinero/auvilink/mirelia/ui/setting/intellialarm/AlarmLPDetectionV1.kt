/*
 * Renders the V1 detection settings as a titled card with one switch row per option in
 * DetectionDataV1. The public entry point binds the view model's setDetectionModeV1 as the toggle
 * callback. A tap then travels from a row's switch through onToggle, carrying that option's mode
 * number and the new checked value.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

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
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJSwitch
import com.prinero.customviews.compose.components.SectionDivider
import com.prinero.customviews.compose.components.baseSurface
import com.prinero.customviews.compose.components.cardSurface
import theme.AppColors

@Composable
fun DetectionComposeV1(data: DetectionDataV1, viewModel: IntelliAlarmViewModel) {
   // The bound method reference keeps the private view unaware of the view model, since it only
   // needs a (mode, checked) callback.
   DetectionViewV1(data, viewModel::setDetectionModeV1)
}

@Composable
private fun DetectionViewV1(data: DetectionDataV1, onToggle: (Int, Boolean) -> Unit) {
  baseSurface {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      AppText(stringResource(R.string.Device_md_set_detectiontitle))
      // The card's start, end and bottom padding are zeroed, so rows and dividers supply their own
      // 15dp horizontal inset.
      cardSurface(paddingStart = 0.dp, paddingEnd = 0.dp, paddingBottom = 0.dp, cornerRadius = 12.dp) {
        Column {
          // Divider between rows, none after the last one
          data.list.forEachIndexed { index, option ->
            Item(
              title = stringResource(option.labelRes),
              isChecked = option.checked,
              onCheckedChange = { isChecked ->
                onToggle(option.mode, isChecked)
              }
            )
            // With three options, dividers follow indices 0 and 1 only. An empty list draws the
            // title over an empty card.
            if (index != data.list.size - 1) {
              SectionDivider(
                modifier = Modifier.padding(horizontal = 15.dp),
              )
            }
          }
        }
      }
    }
  }
}

@Composable
private fun Item(
  title: String,
  isChecked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .heightIn(min = 60.dp)
      .padding(horizontal = 15.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceBetween
  ) {
    // A weight of 1f gives the title the width left after the switch, which keeps the switch at
    // the row's end.
    AppText(
      text = title,
      modifier = Modifier.weight(1f),
      color = AppColors.primaryText(),
      fontWeight = FontWeight.Medium
    )

    // The switch's shown state comes from isChecked, which is the option's checked field, and the
    // lambda only forwards the new value.
    JJSwitch(
      checked = isChecked,
      onCheckedChange = { onCheckedChange(it) }
    )
  }
}
