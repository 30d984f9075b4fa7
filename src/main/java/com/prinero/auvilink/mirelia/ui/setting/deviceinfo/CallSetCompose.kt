package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppDivider
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.JJCheckBox

/**
 * The doorbell's call buttons: the device picture and one entry per button, with the user that
 * the button calls. Choosing a button hands its number to onSelect.
 */
@Composable
fun CallSetView(viewModel: CallSetViewModel2, onSelect: (Int) -> Unit) {
    val state by viewModel.selectionState.collectAsState()
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(R.drawable.call_video_btn_set), "device")
        Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.Center) {
            listOf(1 to R.drawable.call_key_selector, 2 to R.drawable.call_key_selector2).forEach { (number, icon) ->
                val user = state.items.find { it.btnNum == number }?.nickname.orEmpty()
                CallSetCompose.ItemAccount(stringResource(R.string.home_call_setting) + number, icon, user) { onSelect(number) }
            }
        }
    }
}

/**
 * The users a call button can ring (the account itself and those the device is shared with); the
 * checked one is the button's current user, and checking another saves it.
 */
@Composable
fun CallSelectView(viewModel: CallSetViewModel2) {
    val state by viewModel.indexState.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
        state.items.forEachIndexed { index, user ->
            Row(
                Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(user.refName.ifEmpty { user.userName })
                JJCheckBox(checked = index == state.selectedIndex) { if (it) viewModel.selectCallSet(index) }
            }
            AppDivider()
        }
    }
}

object CallSetCompose {
    /** One call button: its icon, its name and the user it calls. */
    @Composable
    fun ItemAccount(title: String, icon: Int, user: String, onClick: () -> Unit) {
        Column(
            Modifier.padding(horizontal = 15.dp).clickable(onClick = onClick),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(icon), title)
            AppText(title)
            AppText(user)
        }
    }
}
