/*
 * Holds one composable lambda that lays out a fixed, centered explanation of the night mode. It
 * shows a title, a description and a large caption, then a green heading over a single selected
 * example pair, then a red heading over three unselected example pairs, each with its own case
 * label. It reads no state, so each composition shows the same content, using only string and
 * drawable resources and the theme text color.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.AppTextWithSize
import com.prinero.customviews.compose.components.AppTextWithWeight

import theme.ThemeColors

import n2.r_2

@Suppress("FunctionName", "ObjectPropertyName")
internal object NightModeComposableSingletons {
    /**
     * Because this is a val, the same lambda instance is handed out each time the property is
     * read; it must be invoked inside a composition because it calls composables.
     */
    val nightModeLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                text = stringResource(R.string.text_mode),
                color = ThemeColors.textColor()
            )
            AppTextWithWeight(
                text = stringResource(id = R.string.text_always_night_description),
                modifier = Modifier.padding(top = 2.dp),
                color = ThemeColors.textColor(),
                fontWeight =r_2.u.a(),
            )
            AppTextWithSize(
                text = stringResource(id = R.string.text_must_type),
                modifier = Modifier.padding(top = 7.dp),
                color = ThemeColors.textColor(),
                fontSize = 25.sp,
            )
            // This green is hard-coded rather than taken from ThemeColors, so it stays the same in
            // every theme; it heads the selected example below.
            AppText(
                text = stringResource(id = R.string.text_detect_color),
                modifier = Modifier.padding(top = 13.dp),
                color = Color(0xFF17AE1C),
            )
            Spacer(modifier = Modifier.height(15.dp))
            // This is the only example marked selected and the only one with no case label.
            ItemExample(
                exampleA = R.drawable.list_mode_day_night_off_n,
                exampleB = R.drawable.list_mode_day_night_off_h,
                selected = true
            )
            // This red heading is also fixed outside the theme and introduces the three unselected
            // cases; the 30.dp top padding sets it apart from the selected example above.
            AppText(
                text = stringResource(id = R.string.text_detect_infrared),
                modifier = Modifier.padding(top = 30.dp),
                color = Color(0xFFDE282B),
            )
            ItemExample(
                exampleA = R.drawable.list_example_1,
                exampleB = R.drawable.list_example_4,
                selected = false,
                textRes = R.string.text_case_1
            )
            // The 13.dp spacers here and before the last case keep the three cases evenly spaced.
            Spacer(modifier = Modifier.height(13.dp))
            ItemExample(
                exampleA = R.drawable.list_example_2,
                exampleB = R.drawable.list_example_5,
                selected = false,
                textRes = R.string.text_case_2
            )
            Spacer(modifier = Modifier.height(13.dp))
            ItemExample(
                exampleA = R.drawable.list_example_3,
                exampleB = R.drawable.list_example_6,
                selected = false,
                textRes = R.string.text_case_3
            )
        }
    }
}
