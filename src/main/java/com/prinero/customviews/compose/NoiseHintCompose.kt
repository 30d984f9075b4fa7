/*
 * Shows a noise hint before an assessment: a message, a camera-to-phone illustration with a
 * distance label, an acknowledge button and a "no reminder" checkbox. The checkbox flag lives only
 * inside this composable and is read solely when the button is tapped. The caller receives the
 * flag through onSure, and nothing here stores it once the dialog leaves composition.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DialogSurfaceColored
import com.prinero.customviews.compose.components.JJCheckBox
import theme.HintTextColor

/**
 * 评估前噪音提示
 */
@Composable
fun NoiseHintCompose(
    onSure: (reminder: Boolean) -> Unit,
) {
    // remember keeps the flag across recompositions, but it starts at false each time the dialog
    // enters composition. An earlier tick is therefore not restored when the dialog is shown
    // again.
    val reminder = remember { mutableStateOf(false) }
    DialogSurfaceColored(horizontalPadding = 27.dp, verticalPadding = 41.dp, content = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                stringResource(R.string.noise_hint_content),
                color = HintTextColor
            )
            // Min intrinsic height lets the middle column fill the row's height
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Center
            ) {
                // The children are placed left to right as camera, dotted-line column, phone. The
                // middle column is stretched to the row's height and centers its label, line and
                // distance text vertically between the two images.
                Image(
                    painterResource(id = R.drawable.ic_device_camera),
                    contentDescription = "camera"
                )
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AppText("", modifier = Modifier.padding(bottom = 10.dp))
                    Image(
                        painter = painterResource(id = R.drawable.ic_dotted_line),
                        contentDescription = "dotted line"
                    )
                    // This label uses a fixed gray rather than HintTextColor, so a change to
                    // HintTextColor does not affect it.
                    AppText(
                        stringResource(R.string.noise_hint_distance),
                        modifier = Modifier.padding(top = 8.dp),
                        color = Color(0xFF7B7B7B)
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_phone),
                    contentDescription = "phone"
                )
            }
            // onSure receives the checkbox value as it stands at the moment of the tap. Toggling
            // the checkbox alone never calls onSure.
            AppButton(
                stringResource(R.string.text_i_see),
                onClick = { onSure(reminder.value) },
                modifier = Modifier.padding(top = 28.dp)
            )
            Row(modifier = Modifier.padding(top = 13.dp), verticalAlignment = Alignment.CenterVertically) {
                // The checkbox is controlled: it shows reminder.value and changes only when its
                // callback writes the new value back. That write is what triggers recomposition
                // with the new checked state.
                JJCheckBox(reminder.value, onCheckedChange = { reminder.value = it })
                AppText(
                    stringResource(R.string.no_reminder),
                    modifier = Modifier.padding(start = 10.dp),
                    color = HintTextColor
                )
            }
        }
    })
}
