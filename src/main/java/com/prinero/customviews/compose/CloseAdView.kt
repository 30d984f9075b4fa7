/*
 * Shows a confirmation dialog about closing ads: a greeting row with an illustration, a bounded
 * scrollable text card, and two equal-width buttons. The component keeps no state of its own. Each
 * button only forwards its click to the caller's lambda, so dismissing the dialog and acting on
 * the choice are up to the caller.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.AppActionButton
import com.prinero.customviews.compose.components.AppBodyText
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DialogSurface

@Composable
fun CloseAdView(
    onSure: () -> Unit,
    onCancel: () -> Unit,
) {
    // Top padding is zero so the greeting row starts at the surface's top edge, while the 25 dp
    // bottom padding spaces the buttons from the lower edge.
    DialogSurface(
        paddingStart = 15.dp, paddingEnd = 15.dp,
        paddingTop = 0.dp, paddingBottom = 25.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // SpaceBetween keeps the two greeting lines at the start and the image at the end.
            // Both are vertically centred against each other.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    AppText(
                        text = stringResource(R.string.ad_hint_frends),
                        color = Color.Black
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    AppText(
                        text = stringResource(R.string.ad_hint_hello),
                        color = Color.Black
                    )
                }
                // scale(1.8f) only enlarges the drawing. Layout still reserves 96 by 89 dp, so the
                // drawn image spills beyond that box and can overlap nearby content.
                Image(
                    painter = painterResource(R.drawable.icon_ad_close_hint),
                    contentDescription = "icon",
                    modifier = Modifier
                        .width(96.dp)
                        .height(89.dp)
                        .scale(1.8f)
                )
            }
            // The shadow is applied before the background and uses the same 20 dp rounded shape,
            // so the shadow outline matches the gradient card's corners.
            Box(
                modifier = Modifier
                    .shadow(8.dp, shape = RoundedCornerShape(20.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xffFFFAFA),
                                Color(0xffEDF8FF)
                            )
                        ),
                        shape = RoundedCornerShape(20.dp)
                    )
            ) {
                // heightIn caps the card at 300 dp and verticalScroll lets longer text scroll
                // inside it. Because padding comes after verticalScroll, the padding belongs to
                // the scrolled content rather than staying fixed around the viewport.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 300.dp)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 14.dp, vertical = 16.dp)
                ) {
                    AppBodyText(
                        text = stringResource(R.string.ad_close_content),
                        color = Color.Black
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Both buttons use weight(1f), so they split the row width left after the 22 dp spacer
            // equally. requiredHeight forces 41 dp even if the parent's constraints would allow a
            // different height.
            Row {
                // The button labelled with R.string.ad_hint_close invokes onSure.
                AppButton(
                    text = stringResource(R.string.ad_hint_close),
                    onClick = onSure,
                    modifier = Modifier
                        .weight(1f)
                        .requiredHeight(41.dp)
                )
                Spacer(modifier = Modifier.width(22.dp))
                // The action-styled button labelled with R.string.ad_hint_open invokes onCancel.
                AppActionButton(
                    text = stringResource(R.string.ad_hint_open),
                    onClick = onCancel,
                    modifier = Modifier
                        .weight(1f)
                        .requiredHeight(41.dp)
                )
            }
        }
    }
}
