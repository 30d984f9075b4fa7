/*
 * Shows the permission list and reports taps back to the caller. PermissionScreen collects the
 * view model's uiState and passes each snapshot to Permission, which lays the rows out in a white,
 * rounded lazy list and draws each row with Item. Tapping a row passes that row's permission array
 * to the caller's onClick, because the screen requests nothing itself. A row's status text changes
 * only when the view model emits a new list, as emitPermissions does.
 */
package com.prinero.auvilink.mirelia.ui.preferences

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppDivider
import com.prinero.customviews.compose.components.AppSpacer
import com.prinero.customviews.compose.components.AppSubText
import com.prinero.customviews.compose.components.AppText
import theme.GrantedColor
import theme.RefusedColor

@Composable
private fun Item(
    state: PermissionState,
    onClick: ((Array<String>) -> Unit)
) {
    Column(modifier = Modifier
        .clickable {
            onClick(state.permission)
        }
        .padding(15.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // weight(1f) lets the name fill the width left over, which keeps the status text at
            // the right edge, where it is capped at 100dp.
            AppText(text = state.name, modifier = Modifier.weight(1f), color = Color.Black)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The label and its colour are chosen together, so granted = false gives refuse_tv
                // in RefusedColor.
                val (resStr, resColor) = if (state.granted) {
                    stringResource(R.string.granted_tv) to GrantedColor
                } else {
                    stringResource(R.string.refuse_tv) to RefusedColor
                }
                // 没有需要申请的权限时不显示状态
                AppText(
                    text = if (state.permission.isEmpty()) "" else resStr,
                    modifier = Modifier.padding(horizontal = 10.dp).widthIn(max = 100.dp),
                    color = resColor,
                    textAlign = TextAlign.End
                )
                AppSpacer()
            }
        }
        // The description sits under the name-and-status row and spans the full row width.
        AppSubText(text = state.desc, modifier = Modifier.padding(top = 6.dp))
    }
}


@Composable
private fun Permission(
    state: PermissionListState,
    onClick: ((Array<String>) -> Unit)
) {
    // Padding comes before background, so the white rounded card is drawn inside a 10dp margin
    // rather than reaching the screen edges.
    LazyColumn(modifier = Modifier
        .fillMaxWidth()
        .padding(10.dp)
        .background(Color.White, RoundedCornerShape(10.dp))) {
        val list = state.list
        // A divider goes before every row except the first, so six rows get five dividers.
        itemsIndexed(list) { index, item ->
            if (index != 0)AppDivider()
            Item(item, onClick)
        }
    }
}


@Composable
fun PermissionScreen(viewModel: PermissionViewModel, onClick: ((Array<String>) -> Unit)) {
    // collectAsState recomposes the screen on each emission, and its first value is the list built
    // when the view model was created.
    val state by viewModel.uiState.collectAsState()
    Permission(state = state, onClick = onClick)
}
