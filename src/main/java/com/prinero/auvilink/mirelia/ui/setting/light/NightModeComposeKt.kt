/*
 * Renders the night-vision mode settings screen in Compose: two example tiles, a list of
 * selectable modes and a tip card, all inside a vertically scrolling base surface. Each
 * NightModeCompose overload collects its view model's state flow and passes the resulting
 * NightModeUIState and callbacks to NightMode. NightMode lays out Mode and then Precaution. Mode
 * finds the selected mode through uiState.items[uiState.index], uses it to drive the right-hand
 * example image, and emits one Item per option, sending each checkbox change back as that option's
 * value. ItemExample is a separate internal row of two examples with a selection marker.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.ArrowIcon
import com.prinero.customviews.compose.components.DescriptionText
import com.prinero.customviews.compose.components.ItemDivider
import com.prinero.customviews.compose.components.JJCheckBox
import com.prinero.customviews.compose.components.TitleText
import com.prinero.customviews.compose.components.baseSurface
import com.prinero.customviews.compose.components.cardSurface
import com.prinero.customviews.compose.components.cardTitleSurfaceResource
import kotlinx.coroutines.delay
import theme.TextPrimary
import theme.TextSecondary
import app.codec.DurationFormatter

/**
 * 夜视模式组件（带 ViewModel 状态绑定）
 * 
 * @param viewModel InfraredLightModeViewModel，管理夜视模式状态
 */
@Composable
fun NightModeCompose(viewModel: InfraredLightModeViewModel) {
    // The delegated state recomposes this function on every new emission from modeFlow, and
    // collection stops while the lifecycle is below STARTED.
    val uiState by viewModel.modeFlow.collectAsStateWithLifecycle()
    // No onTimeClick is passed, so the schedule row in Item has a null onClick here and does
    // nothing when tapped.
    NightMode(uiState = uiState, onModeChange = viewModel::setMode)
}

/**
 * 夜视模式组件（带时间选择, 带 ViewModel 状态绑定）
 *
 * @param viewModel NightModeViewModel，管理夜视模式状态
 */
@Composable
fun NightModeCompose(viewModel: NightModeViewModel) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This overload saves through saveMode and lets the schedule row open the view model's picker
    // through showPicker.
    NightMode(uiState = uiState, onModeChange = viewModel::saveMode, onTimeClick = viewModel::showPicker)
}

/**
 * 注意事项组件
 * 
 * 显示夜视模式使用的注意事项
 */
@Composable
private fun Precaution() {
    // The margins and padding here set the gap between this tip card and the mode card above it.
    cardTitleSurfaceResource(R.string.dev_open_light_other_mode_tip, topMargin = 12.dp, paddingStart = 15.dp, paddingBottom = 20.dp) {
    }
}

/**
 * 示例项组件
 * 
 * 显示模式示例，包括示例图片和说明文字
 * 
 * @param exampleA 第一个示例图片资源ID
 * @param exampleB 第二个示例图片资源ID
 * @param selected 是否选中
 * @param textRes 示例上方的说明文字资源ID（可选，0 表示不显示）
 */
@Composable
internal fun ItemExample(exampleA: Int, exampleB: Int, selected: Boolean, textRes: Int = 0) {
    Column {
        // A textRes of 0 means no caption, and any nonzero value is resolved with stringResource.
        if (textRes != 0) {
            DescriptionText(
                text = stringResource(textRes),
                color = TextSecondary
            )
        }
        // Because the box centres its children, the checkbox image drawn after the row sits over
        // the middle of the two examples.
        Box(modifier = Modifier.padding(top = 5.dp), contentAlignment = Alignment.Center) {
            Row {
                // Both halves get equal weight and a 16:9 ratio, so each height is derived from
                // half the row width minus the 1 dp spacer. The label is pinned to the bottom
                // centre over the image.
                Box(modifier = Modifier.weight(1f).aspectRatio(16f / 9f), contentAlignment = Alignment.BottomCenter) {
                    Image(painter = painterResource(exampleA), contentDescription = "example")
                    AppText(
                        text = stringResource(R.string.fhome_set_edit_open),
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = Color.White
                    )
                }
                Spacer(modifier = Modifier.width(1.dp))
                Box(modifier = Modifier.weight(1f).aspectRatio(16f / 9f), contentAlignment = Alignment.BottomCenter) {
                    Image(painter = painterResource(exampleB), contentDescription = "example")
                    AppText(
                        text = stringResource(R.string.dev_open_light_afterGo),
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = Color.White
                    )
                }
            }
            // This image is drawn last in the Box, so it paints on top of both examples, and the
            // selected flag picks which drawable is shown.
            Image(
                painter = painterResource(if (selected) R.drawable.checkbox_true else R.drawable.checkbox_false),
                contentDescription = "state"
            )
        }
    }
}

/**
 * 夜视模式选项项组件
 * 
 * 显示单个夜视模式选项，包括标题、描述和复选框
 * 
 * @param title 标题文本
 * @param description 描述文本
 * @param checked 是否选中
 * @param onCheckedChange 选中状态改变回调
 * @param onClick 点击回调（可选）
 */
@Composable
private fun Item(
    title: String,
    description: String,
    checked: Boolean,
    mode: Int,
    closeHour: Int,
    closeMin: Int,
    onCheckedChange: (Boolean) -> Unit,
    onClick: (() -> Unit)? = null,
) {
    // SpaceBetween pushes the title to the start of the row and the checkbox to the end.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TitleText(
            text = title,
            color = TextPrimary
        )
        // Mode's handler ignores the Boolean this reports and always sends the option's value.
        JJCheckBox(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
    DescriptionText(
        text = description,
        modifier = Modifier.padding(top = 12.dp, end = 50.dp),
        color = TextSecondary
    )
    // The time row appears only for the checked option whose mode value is 1, and only when
    // closeHour is not negative. For example, checked=true, mode=1 and closeHour=22 show the row,
    // while closeHour=-1 hides it.
    if (checked && mode == 1 && closeHour >= 0) {
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .clickable { onClick?.invoke() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The resource string is appended straight after the formatted clock, with no
            // separator.
            AppText(
                text = DurationFormatter.formatClock(closeHour, closeMin) + stringResource(
                    R.string.sq_buyCam_next_title
                ),
                color = colorResource(2131099780)
            )
            ArrowIcon(Modifier.size(16.dp), colorResource(2131099780))
        }
    }

    // Each item ends with this fixed 25 dp gap, whether or not the time row is shown.
    Spacer(modifier = Modifier.height(25.dp))
}

/**
 * 模式选择器组件
 * 
 * 显示夜视模式选择器，包括示例图片、说明文字和模式选项列表
 * 
 * @param uiState 夜视模式UI状态，包含模式列表、当前选中索引等
 * @param onModeChange 模式改变回调
 * @param onTimeClick 时间点击回调（可选，用于定时关闭功能）
 */
@Composable
private fun Mode(
    uiState: NightModeUIState,
    onModeChange: (Int) -> Unit,
    onTimeClick: (() -> Unit)? = null
) {
    // remember keeps this state across recompositions, so the timer loop below and the right-hand
    // Image share one value. The initial drawable is overwritten on the next line during each
    // composition.
    val currentImg = remember { mutableIntStateOf(R.drawable.icon_modesel_auto) }
    // uiState.index must be a valid position in uiState.items for this lookup to work.
    val selectedMode = uiState.items[uiState.index].value
    // Mode 0 shows icon_modesel_auto1 and every other mode shows icon_modesel_auto, so the mode-2
    // alternation starts from icon_modesel_auto.
    currentImg.intValue = if (selectedMode == 0) R.drawable.icon_modesel_auto1 else R.drawable.icon_modesel_auto
    // 模式 2 下每秒交替切换示例图片
    if (selectedMode == 2) {
        // The effect is keyed on uiState.index, so picking another option cancels the loop and
        // starts a new one. Leaving mode 2 drops the effect from composition, which cancels its
        // coroutine.
        LaunchedEffect(key1 = uiState.index) {
            while (true) {
                // delay suspends the loop and is the point where cancellation ends it.
                delay(1000)
                // The loop toggles between the two drawables: icon_modesel_auto becomes
                // icon_modesel_auto1 after one second and switches back after two.
                currentImg.intValue = if (currentImg.intValue == R.drawable.icon_modesel_auto) R.drawable.icon_modesel_auto1 else R.drawable.icon_modesel_auto
            }
        }
    }

    cardSurface(outerTop = 0.dp, paddingBottom = 0.dp) {
        Column {
            Row {
                // The left tile crops a fixed day image to a square and centres an icon and a
                // label over it.
                Box(modifier = Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.icon_modesel_day),
                        contentDescription = "light",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painter = painterResource(2131231894), contentDescription = "day")
                        AppText(text = stringResource(R.string.fhome_set_edit_open), color = Color.White)
                    }
                }
                Spacer(modifier = Modifier.width(5.dp))
                // The right tile reads currentImg, so it follows the selected mode and the mode-2
                // timer.
                Box(modifier = Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(currentImg.intValue),
                        contentDescription = "light",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painter = painterResource(2131231895), contentDescription = "day")
                        AppText(text = stringResource(R.string.dev_open_light_afterGo), color = Color.White)
                    }
                }
            }
            Column(modifier = Modifier.padding(horizontal = 15.dp)) {
                uiState.items.forEachIndexed { index, option ->
                    if (index != 0) {
                        ItemDivider()
                    }
                    // The checked option is chosen by its position in the list, while mode
                    // receives option.value. For example, with values [0, 2, 1] and index 2, the
                    // third option (mode 1) is the checked one.
                    val checked = index == uiState.index
                    // Every item receives the close time, but Item shows it only for the checked
                    // mode-1 option.
                    Item(
                        title = stringResource(option.label),
                        description = stringResource(option.description),
                        checked = checked,
                        mode = option.value,
                        closeHour = uiState.closeH,
                        closeMin = uiState.closeMin,
                        onCheckedChange = {
                            onModeChange(option.value)
                        },
                        onClick = onTimeClick
                    )
                }
            }
        }
    }
}

/**
 * 夜视模式组件（无 ViewModel）
 * 
 * @param uiState 夜视模式UI状态
 * @param onModeChange 模式改变回调
 * @param onTimeClick 时间点击回调（可选）
 */
@Composable
private fun NightMode(
    uiState: NightModeUIState,
    onModeChange: (Int) -> Unit,
    onTimeClick: (() -> Unit)? = null
) {
    baseSurface(top = 0.dp, bottom = 0.dp) {
        // rememberScrollState keeps the scroll position across recompositions.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Spacer(modifier = Modifier.height(12.dp))
            Mode(
                uiState = uiState,
                onModeChange = onModeChange,
                onTimeClick = onTimeClick
            )
            // The tip card is placed after the mode card, with a 5 dp spacer closing the column.
            Precaution()
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}
