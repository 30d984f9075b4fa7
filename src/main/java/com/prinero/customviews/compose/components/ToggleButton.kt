/*
 * Draws three image-based toggles: a radio-style check box, a tick check box and a switch. None of
 * them keeps its own state: each picks its drawable from the checked argument and, on click,
 * passes the inverted value to onCheckedChange. The caller must store that value and recompose
 * with it, or the picture never changes. When the callback is null, clicks are still taken but
 * nothing happens.
 */
package com.prinero.customviews.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.prinero.customviews.R

/**
 * Compose 实现Switch按钮，支持状态切换
 * @param checked :Boolean 是否选中
 * @param onCheckedChange：抛出法勾子，上层写业务
 */
@Composable
fun JJCheckBox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)? = null) {
    Box(
        modifier = Modifier.clickable {
            // Sends the value the box had when last drawn, so checked=true sends false.
            dispatchCheckChange(onCheckedChange, checked)
        },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = if (checked) R.drawable.radio_button_check else R.drawable.radio_button_normal),
            contentDescription = "Switch"
        )

    }
}

/**
 * Inverts checked and calls the callback only when it is non-null.
 */
private fun dispatchCheckChange(
    onCheckedChange: ((Boolean) -> Unit)?,
    checked: Boolean
) {
    onCheckedChange?.let {
        //开关取反
        it(!checked)
    }
}

/**
 * Compose 实现对号按钮，支持状态切换
 * @param checked :Boolean 是否选中
 * @param onCheckedChange：抛出法勾子，上层写业务
 */
@Composable
fun JJCheckBoxHook(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)? = null) {
    Box(
        modifier = Modifier.clickable {
            dispatchHookCheckChange(onCheckedChange, checked)
        },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                id = if (checked) R.drawable.ic_cb_hook_checked else R.drawable.ic_cb_hook_unchecked
            ), contentDescription = "Switch("
        )

    }
}

/**
 * Works the same way as dispatchCheckChange, for the tick check box.
 */
private fun dispatchHookCheckChange(
    onCheckedChange: ((Boolean) -> Unit)?,
    checked: Boolean
) {
    onCheckedChange?.let {
        //开关取反
        it(!checked)
    }
}

/**
 * Compose 实现SWitch开关的控件，支持切换
 * @param checked :Boolean 是否选中
 * @param onCheckedChange：抛出法勾子，上层写业务
 */
@Composable
fun JJSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) {
    // Unlike the two check boxes, this callback has no default, so callers must name it, though
    // they may still pass null.
    Box(
        modifier = Modifier.clickable {
            dispatchSwitchChange(onCheckedChange, checked)
        },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                id = if (checked) R.drawable.n_switch_checked_big else R.drawable.n_switch_not_checked_big
            ),
            contentDescription = "Switch("
        )

    }
}

/**
 * Works the same way as the check box dispatchers, so a switch drawn as off sends true.
 */
private fun dispatchSwitchChange(
    onCheckedChange: ((Boolean) -> Unit)?,
    checked: Boolean
) {
    onCheckedChange?.let {
        //开关取反
        it(!checked)
    }
}
