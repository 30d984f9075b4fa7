/*
 * Builds the auto-renewal settings card. RenewalScreen collects the view model's uiState and
 * passes it to the stateless RenewalContent. RenewalContent draws a bold title with a switch,
 * followed by two bulleted description lines, all in a vertically scrollable column. Tapping the
 * switch sends the new value back through onAutoRenewChange, which RenewalScreen hands on to the
 * view model.
 */
package com.prinero.auvilink.mirelia.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJSwitch
import com.prinero.customviews.compose.components.LabelText
import theme.DescTextColor
import theme.DotColor

@Composable
private fun RenewalContent(
    uiState: RenewalUiState,
    onAutoRenewChange: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        // The padding before the background sets the card's outer margin, and the padding after it
        // sets the inner spacing. Swapping the order would move that space inside or outside the
        // white rounded card.
        Column(
            Modifier
                .padding(start = 16.dp, end = 16.dp, top = 27.dp)
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(start = 16.dp, end = 13.dp, top = 27.dp, bottom = 27.dp)
        ) {
            // SpaceBetween pushes the title to the start edge and the switch to the end edge.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                AppText(
                    stringResource(R.string.auto_renewal),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                )
                // checked is read from uiState.open on each recomposition, and the tapped value
                // goes to onAutoRenewChange.
                JJSwitch(checked = uiState.open, onCheckedChange = onAutoRenewChange)
            }
            // Only the first description row has top padding, which separates the bullets from the
            // switch row. The second row sits directly below it.
            Row(
                Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
            ) {
                // bullet dot before the description line
                Box(
                    Modifier
                        .padding(top = 8.dp, end = 5.dp)
                        .size(5.dp)
                        .background(DotColor, CircleShape)
                )
                LabelText(stringResource(R.string.renewal_desc_1), color = DescTextColor)
            }
            Row(Modifier.fillMaxWidth()) {
                // This is the same 5dp dot as the one above. The 8dp top padding lowers it from
                // the row's top edge.
                Box(
                    Modifier
                        .padding(top = 8.dp, end = 5.dp)
                        .size(5.dp)
                        .background(DotColor, CircleShape)
                )
                LabelText(stringResource(R.string.renewal_desc_2), color = DescTextColor)
            }
        }
    }
}

@Composable
fun RenewalScreen(viewModel: RenewalViewModel) {
    // collectAsState recomposes this screen each time uiState emits a new value.
    val uiState by viewModel.uiState.collectAsState()

    // A false value, meaning the switch was turned off, calls cancelRenewal. A true value is
    // ignored, so nothing here turns renewal back on.
    RenewalContent(
        uiState = uiState,
        onAutoRenewChange = { open ->
            if (!open) {
                // off
                viewModel.cancelRenewal()
            }
        }
    )
}
