/*
 * Shows notification cards driven by a StateFlow of NotificationState and reports clicks back as
 * the notification's id string. A Normal state with exactly one bean, or a Received state, shows a
 * single card; a Normal list of any other size shows a horizontal pager with indicator dots. The
 * pager scrolls itself on a timer that runs only while no card is dragged or pressed. Each card
 * shows an icon, a title, body text, a plan panel picked by plan.state, a confirm button and,
 * unless hidden, a cancel button.
 */
package com.prinero.customviews.compose

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.prinero.customviews.R
import com.prinero.customviews.compose.components.BodyText
import com.prinero.customviews.compose.components.ButtonText
import com.prinero.customviews.compose.components.LabelText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs

@Composable
fun NotificationView(
    data: StateFlow<NotificationState>,
    onClick: (String) -> Unit,
    onCancel: (String) -> Unit
) {
    // Collecting the flow as state recomposes this view on every new emission, so switching
    // between Normal and Received swaps the layout.
    val stateCollect by data.collectAsState()
    when (val it = stateCollect) {
        is NotificationState.Normal -> {
            // Only a list of exactly one entry takes the single-card path; any other size,
            // including zero, goes to the pager.
            if (it.list.size == 1) {
                Notification(
                    bean = it.list[0],
                    onSureClick = { onClick(it.list[0].id) },
                    onCancelClick = { onCancel(it.list[0].id) }
                )
            } else {
                Notification(
                    list = it.list,
                    onClick = onClick,
                    onCancel = onCancel
                )
            }
        }
        is NotificationState.Received -> {
            // A Received bean always uses the single-card layout, whatever else is pending.
            Notification(
                bean = it.bean,
                onSureClick = { onClick(it.bean.id) },
                onCancelClick = { onCancel(it.bean.id) }
            )
        }
    }
}

@Composable
private fun Notification(
    list: List<NotificationBean>,
    autoScrollDuration: Long = 10000L,
    pageDuration: Long = 5000L,
    onClick: (String) -> Unit,
    onCancel: (String) -> Unit
) {
    // pageCount is a lambda, so the pager reads list.size again when it needs the count.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { list.size })
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    val interactionSource = remember { MutableInteractionSource() }
    // One interaction source is shared by the clickable on every page, so pressing any card sets
    // isPressed and pauses auto-advance.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pages advance on their own only while the user is neither dragging nor pressing
    val autoAdvance = !isDragged && !isPressed
    val coroutineScope = rememberCoroutineScope()
    // When autoAdvance turns false, the LaunchedEffect leaves composition and its coroutine is
    // cancelled. When it turns true again, a new effect starts and waits a full autoScrollDuration
    // before moving. Both keys are remembered, so they do not restart it.
    if (autoAdvance) {
        Log.d("TAG", "Notification autoAdvance")
        LaunchedEffect(pagerState, interactionSource) {
            Log.d("TAG", "Notification LaunchedEffect")
            try {
                // The first wait comes before any scroll, so a freshly shown pager or one just
                // released from a drag stays put for 10000 ms by default.
                delay(autoScrollDuration)
                while (true) {
                    // The modulo wraps from the last page to the first, e.g. with 3 pages: page 2
                    // gives (2 + 1) % 3 = 0.
                    val next = (pagerState.currentPage + 1) % list.size
                    pagerState.animateScrollToPage(next)
                    delay(autoScrollDuration)
                }
            } catch (e: CancellationException) {
                Log.d("TAG", "Notification LaunchedEffect cancel")
                throw e
            }
        }
    }

    Column {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 10.dp)
        ) { page ->
            Surface(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = {})
                    .graphicsLayer {
                        // pageOffset is how far this page is from the settled position, e.g.
                        // currentPage 1, page 2, fraction 0.4 gives |(1 - 2) + 0.4| = 0.6. Then 1
                        // - 0.6 = 0.4, so alpha = 0.7 + 0.3 * 0.4 = 0.82 and scaleY = 0.85 + 0.15
                        // * 0.4 = 0.91. The settled page gets 1 and 1, and pages one or more away
                        // get 0.7 and 0.85.
                        val pageOffset =
                            abs((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)
                        alpha = lerp(0.7f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                        scaleY = lerp(0.85f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                    },
                shape = RoundedCornerShape(10),
                color = Color.White
            ) {
                // Both callbacks are always passed here, so pager cards show a cancel button
                // whatever plan.state is.
                NotificationItem(
                    bean = list[page],
                    onSureClick = { onClick(list[page].id) },
                    onCancelClick = { onCancel(list[page].id) }
                )
            }
        }

        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One dot per page: the current page's dot is 10 dp and blue, the others are 8 dp and
            // half-transparent gray.
            repeat(list.size) { iteration ->
                val color =
                    if (pagerState.currentPage == iteration) Color.Blue else Color.Gray.copy(alpha = 0.5f)
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(if (pagerState.currentPage == iteration) 10.dp else 8.dp)
                )
            }
        }
    }
}

@Composable
private fun Notification(
    bean: NotificationBean,
    onSureClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .padding(horizontal = 15.dp),
        shape = RoundedCornerShape(10),
        color = Color.White
    ) {
        // Plan state 0 passes a null cancel callback, which hides the cancel button in
        // NotificationItem. This applies only on the single-card path.
        if (bean.plan.state == 0) {
            NotificationItem(
                bean = bean,
                onSureClick = onSureClick,
                onCancelClick = null
            )
        } else {
            NotificationItem(
                bean = bean,
                onSureClick = onSureClick,
                onCancelClick = onCancelClick
            )
        }
    }
}

@Composable
private fun NotificationItem(
    bean: NotificationBean,
    onSureClick: () -> Unit,
    onCancelClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .padding(start = 18.dp, end = 18.dp, top = 20.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // bean.icon is passed to painterResource, so it must be a drawable resource id.
        Image(
            painter = painterResource(bean.icon),
            contentDescription = "icon",
            modifier = Modifier.size(40.dp)
        )
        Text(
            text = bean.title,
            modifier = Modifier.padding(top = 14.dp),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        BodyText(
            bean.content,
            Modifier.padding(top = 10.dp),
            Color(0xCC000000)
        )
        // plan.state picks the panel. States outside 0 to 4 fall through the when and show no
        // panel, leaving only the buttons under the body text.
        when (bean.plan.state) {
            1 -> PLan1(bean.plan.update)
            2 -> PLan2(bean.plan.name, bean.plan.update)
            // States 0 and 3 share the same panel of plan name plus remaining count.
            0, 3 -> PLan3(bean.plan.name, bean.plan.remain)
            4 -> PLan4(bean.plan.name)
        }

        Button(
            onClick = onSureClick,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF00B7EE), RoundedCornerShape(10.dp)),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            )
        ) {
            // sureText is a string resource id resolved here, not literal text.
            ButtonText(stringResource(bean.sureText), color = Color.White, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(15.dp))

        // A null callback means no cancel button is laid out at all, not a disabled one.
        if (onCancelClick != null) {
            Button(
                onClick = onCancelClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent, RoundedCornerShape(10.dp))
                    .border(1.dp, Color(0xFFA6A6A6), RoundedCornerShape(10.dp)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                )
            ) {
                // The cancel button's content comes from
                // NotificationItemSingletons.CancelButtonLambda, called with the Button's RowScope
                // receiver.
                NotificationItemSingletons.CancelButtonLambda(this)
            }
        }
    }
}

@Composable
private fun PLan1(value: String) {
    // Only the value to update to is shown here, in a single row with no plan name.
    PlanStateItem(list = listOf(PlanUiBean(stringResource(R.string.cloud_hint_can_recevice), value)))
}

@Composable
private fun PLan2(current: String, canUpdate: String) {
    PlanStateItem(
        list = listOf(
            PlanUiBean(stringResource(R.string.cloud_hint_current_plan), current),
            PlanUiBean(stringResource(R.string.cloud_hint_can_update), canUpdate)
        )
    )
}

@Composable
private fun PLan3(current: String, remain: Int) {
    PlanStateItem(
        list = listOf(
            PlanUiBean(stringResource(R.string.cloud_hint_current_plan), current),
            PlanUiBean(
                stringResource(R.string.cloud_hint_current_state),
                stringResource(R.string.cloud_hint_remain, remain)
            )
        )
    )
}

@Composable
private fun PLan4(current: String) {
    PlanStateItem(
        list = listOf(
            PlanUiBean(stringResource(R.string.cloud_hint_current_plan), current),
            PlanUiBean(
                stringResource(R.string.cloud_hint_current_state),
                stringResource(R.string.cloud_hint_expired),
                Color(0xFFD43030)
            )
        )
    )
}

@Composable
private fun PlanStateItem(list: List<PlanUiBean>) {
    // The modifier order matters: the first padding is outer margin outside the tinted box, and
    // the last padding is inner spacing inside the border. Rows are 12 dp apart.
    Column(
        modifier = Modifier
            .padding(
                top = 13.dp, bottom = 20.dp
            )
            .background(Color(0xFFFEF5E6), RoundedCornerShape(10.dp))
            .border(1.dp, Color(0xFFFCE4BA), RoundedCornerShape(10.dp))
            .padding(start = 10.dp, end = 12.dp, top = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        list.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label and value split the row width 1:2 after the fixed 15 dp spacer, and
                // the value is end-aligned.
                LabelText(it.textL, Modifier.weight(1f), Color(0xCC383838))
                Spacer(modifier = Modifier.width(15.dp))
                BodyText(it.textR, Modifier.weight(2f), it.color, FontWeight.Bold, TextAlign.End)
            }
        }
    }
}
