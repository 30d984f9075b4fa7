/*
 * Renders the alarm area settings screen: a switch that turns area detection on or off and, while
 * it is on, a lattice built from the areas byte array, a legend, and two buttons. AreaCompose
 * binds the screen to IntelliAlarmViewModel, so each user action becomes a view-model call, while
 * everything displayed comes from the AlarmAreaData passed in. AreaView lays out the screen and
 * LatticeImageArea picks a lattice layout by device type. For triple-lens devices, TripleLattice
 * splits the rows into three bands shown one at a time and shifts each edited index by its band's
 * offset before it reaches toggleArea.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.customviews.compose.LatticeImage
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DrawableText
import com.prinero.customviews.compose.components.LabelText
import com.prinero.customviews.compose.components.JJSwitch

/**
 * Holds no state of its own: it maps each AreaView callback onto one view-model call. The add
 * button goes to selectAllArea and the remove button to clearArea. An index and level pair from
 * the lattice goes unchanged to toggleArea.
 */
@Composable
fun AreaCompose(
    alarmAreaData: AlarmAreaJ.AlarmAreaData,
    url: String,
    urls: Array<String>,
    viewModel: IntelliAlarmViewModel,
    deviceType: String
) {
    AreaView(
        data = alarmAreaData,
        levelNameUrl = url,
        levelIconUrls = urls,
        deviceType = deviceType,
        onEnabledChange = { enabled ->
            viewModel.setAreaEnable(enabled)
        },
        onLevelsChange = { index, level ->
            viewModel.toggleArea(index, level)
        },
        onAddArea = { viewModel.selectAllArea() },
        onRemoveArea = { viewModel.clearArea() }
    )
}

/**
 * Stateless layout that reports every change through its lambdas, so it can be previewed or reused
 * without a view model. Only the switch row is shown until detection is enabled.
 */
@Composable
private fun AreaView(
    data: AlarmAreaJ.AlarmAreaData,
    levelNameUrl: String,
    levelIconUrls: Array<String>,
    deviceType: String,
    onEnabledChange: (Boolean) -> Unit,
    onLevelsChange: (Int, Int) -> Unit,
    onAddArea: () -> Unit,
    onRemoveArea: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Column {
            // Recomputed from data on every recomposition, and nothing in this file stores the
            // switch position. Only the value 1 counts as on, so 0, 2 or any other value hides the
            // whole configuration block below.
            val enabled = data.enable.toInt() == 1
            // 区域开关
            Row(
                modifier = Modifier
                    .padding(start = 15.dp, top = 12.dp, end = 15.dp)
                    .background(
                        Color(0x4CFFFFFF),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth()
                    .heightIn(min = 52.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(
                    stringResource(R.string.alarm_area_detection_title),
                    color = Color.White
                )
                JJSwitch(
                    checked = enabled,
                    onCheckedChange = onEnabledChange
                )
            }
            // 区域配置
            if (enabled) {
                // Inside the Column, weighted spacers share the height left by the fixed-size
                // children in proportion to their weights. Here that is 5, 7.3 and 15.4, plus 3
                // inside LatticeImageArea on non-triple devices. With those 30.7 units, this
                // spacer gets about 16% of the spare height.
                Spacer(Modifier.weight(5f))
                // Passes height and width as Int, and the areas bytes as they are, with no size
                // check. The callee trusts that the array length matches the dimensions.
                LatticeImageArea(
                    height = data.height.toInt(),
                    width = data.width.toInt(),
                    pixels = data.areas,
                    levelNameUrl = levelNameUrl,
                    deviceType = deviceType,
                    levelIconUrls = levelIconUrls,
                    onLevelsChange = onLevelsChange
                )
                // Legend row: the red square is drawn beside the push-limit text to explain what
                // the lattice's coloured cells mean.
                Row(
                    modifier = Modifier
                        .padding(start = 15.dp, top = 26.dp, end = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(
                        Modifier
                            .size(32.dp)
                            .background(Color(0xFFBB0808))
                    )
                    DrawableText(
                        msg = stringResource(R.string.alarm_area_push_limit),
                        modifier = Modifier.padding(start = 18.dp),
                        textColor = Color.White,
                    )
                }
                // Second share of the spare height (7.3 units), which separates the legend from
                // the buttons.
                Spacer(Modifier.weight(7.3f))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    AppButton(
                        text = stringResource(R.string.intelli_alarm_add),
                        onClick = onAddArea
                    )
                    AppButton(
                        text = stringResource(R.string.intelli_alarm_name_remove),
                        modifier = Modifier.padding(start = 62.dp),
                        onClick = onRemoveArea
                    )
                }
                // The largest weight (15.4), so most of the leftover height ends up below the
                // buttons, pushing the content toward the top.
                Spacer(Modifier.weight(15.4f))
            }
        }
    }
}

/**
 * Declared on ColumnScope because the non-triple branch uses Spacer(Modifier.weight), which is
 * only available inside a Column. The callback is nullable, so a caller can show the lattice
 * read-only.
 */
@Composable
private fun ColumnScope.LatticeImageArea(
    height: Int,
    width: Int,
    pixels: ByteArray,
    levelNameUrl: String,
    deviceType: String,
    levelIconUrls: Array<String>,
    onLevelsChange: ((Int, Int) -> Unit)? = null
) {
    when {
        // Triple-lens devices skip the spacer and aspect-ratio choice below and use the tabbed
        // three-band view instead.
        DeviceTypes.isTripleLens(deviceType) -> {
            TripleLattice(
                height = height,
                width = width,
                pixels = pixels,
                urls = levelIconUrls,
                onLevelsChange = onLevelsChange,
            )
        }

        else -> {
            // Aspect ratio handed to LatticeImage. The two listed models get 0.8888889f, and every
            // other single-view device gets 16:9, about 1.78.
            val aspectRatio = when {
                DeviceTypes.isModelThirteen(deviceType) || DeviceTypes.isModelTwentySix(deviceType) -> 0.8888889f
                else -> 16.0f / 9.0f
            }
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                DrawableText(
                    msg = stringResource(R.string.alarm_lp_pb_area_tab_limit_level),
                    modifier = Modifier.padding(horizontal = 15.dp),
                    textColor = Color.White,
                )
            }
            // Weight 3 joins the parent Column's spacers, so the lattice sits lower on single-view
            // devices than on triple-lens ones, which have no such spacer.
            Spacer(Modifier.weight(3f))
            // LatticeImage takes the rows first, then the columns.
            LatticeImage(
                height,
                width,
                pixels,
                levelNameUrl,
                Modifier.padding(horizontal = 15.dp),
                aspectRatio,
                onLevelsChange,
            )
        }
    }

}

/**
 * levelIconUrls must hold at least three entries, since each tab reads urls[0], urls[1] or urls[2]
 * and would throw otherwise. Only the selected tab's LatticeImage is composed at any time.
 */
@Composable
private fun TripleLattice(
    height: Int,
    width: Int,
    pixels: ByteArray,
    urls: Array<String>,
    onLevelsChange: ((Int, Int) -> Unit)? = null
) {
    // Starts on tab 1. It is remembered without a key and is not saved, so it resets to 1 whenever
    // the lattice leaves composition (for example after detection is switched off and on) or the
    // activity is recreated.
    val tabs = remember { mutableIntStateOf(1) }
    // Integer division. With height 18 and width 22, contentHeight is 6 and each band holds 6 × 22
    // = 132 bytes. If height is not a multiple of 3, the leftover rows end up only in tab 2's byte
    // range.
    val contentHeight = height / 3
    // 绘制区域
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .background(
                color = Color(0xFF383838),
                shape = RoundedCornerShape(10.dp)
            )
    ) {
        DrawableText(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 10.dp, vertical = 9.dp),
            msg = stringResource(R.string.alarm_lp_pb_area_tab_limit_level),
            textColor = Color.White
        )
        // Each tab shows one third of the lattice; reported rows are offset by the tab's position
        when (tabs.intValue) {
            // Tab 0 copies bytes [0, contentHeight*width). Indices are passed up unchanged because
            // this band starts at row 0.
            0 -> LatticeImage(
                contentHeight,
                width,
                pixels.copyOfRange(0, contentHeight * width),
                urls[0],
                default = 16.0f / 9.0f,
                onCellChange = { index, level ->
                    onLevelsChange?.invoke(index, level)
                }
            )

            // Tab 1 copies the middle band, for example bytes [132, 264) with contentHeight 6 and
            // width 22. A reported index of 2 is passed up as 6 + 2 = 8. copyOfRange throws if
            // pixels is shorter than the range end.
            1 -> LatticeImage(
                contentHeight,
                width,
                pixels.copyOfRange(contentHeight * width, contentHeight * width * 2),
                urls[1],
                default = 16.0f / 9.0f,
                onCellChange = { index, level ->
                    onLevelsChange?.invoke(contentHeight + index, level)
                }
            )

            // Tab 2 takes everything from 2*contentHeight*width to the end of the array, so any
            // bytes past three full bands land here. An index of 2 with contentHeight 6 becomes 12
            // + 2 = 14.
            2 -> LatticeImage(
                contentHeight,
                width,
                pixels.copyOfRange(contentHeight * width * 2, pixels.size),
                urls[2],
                default = 16.0f / 9.0f,
                onCellChange = { index, level ->
                    onLevelsChange?.invoke(2 * contentHeight + index, level)
                }
            )
        }
        // Tab selector. Each weighted label takes a third of the row, and the label for the
        // current tab is drawn with DrawableText while the other two use LabelText.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 10.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Labels map to tabs in a fixed but non-sequential way: level_0 selects tab 1, level_1
            // selects tab 0, and level_2 selects tab 2. The initial tab 1 therefore highlights the
            // level_0 label.
            when (tabs.intValue) {
                // Tab 0 is showing, so the middle label (level_1) is the highlighted one.
                0 -> {
                    LabelText(
                        text = stringResource(R.string.alarm_lp_pb_area_level_0),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 1
                            },
                        color = Color.White,
                        textAlign = TextAlign.Start
                    )
                    DrawableText(
                        msg = stringResource(R.string.alarm_lp_pb_area_level_1),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 30.dp)
                            .clickable {
                                tabs.intValue = 0
                            },
                        textColor = Color.White,
                        textAlign = TextAlign.Center
                    )
                    LabelText(
                        text = stringResource(R.string.alarm_lp_pb_area_level_2),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 2
                            },
                        color = Color.White,
                        textAlign = TextAlign.End
                    )

                }

                // Tab 1 is showing, so the first label (level_0) is highlighted. Clicking it sets
                // the same value again, which does not change the state.
                1 -> {
                    DrawableText(
                        msg = stringResource(R.string.alarm_lp_pb_area_level_0),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 1
                            },
                        textColor = Color.White,
                        textAlign = TextAlign.Start
                    )
                    LabelText(
                        text = stringResource(R.string.alarm_lp_pb_area_level_1),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 0
                            },
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                    LabelText(
                        text = stringResource(R.string.alarm_lp_pb_area_level_2),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 2
                            },
                        color = Color.White,
                        textAlign = TextAlign.End
                    )
                }

                // Tab 2 is showing, so the last label (level_2) is highlighted, and the two others
                // switch to tabs 1 and 0.
                2 -> {
                    LabelText(
                        text = stringResource(R.string.alarm_lp_pb_area_level_0),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 1
                            },
                        color = Color.White,
                        textAlign = TextAlign.Start
                    )
                    LabelText(
                        text = stringResource(R.string.alarm_lp_pb_area_level_1),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 30.dp)
                            .clickable {
                                tabs.intValue = 0
                            },
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                    DrawableText(
                        msg = stringResource(R.string.alarm_lp_pb_area_level_2),
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                tabs.intValue = 2
                            },
                        textColor = Color.White,
                        textAlign = TextAlign.End
                    )
                }
            }

        }
    }
}
