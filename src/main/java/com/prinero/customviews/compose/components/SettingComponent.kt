/*
 * Draws a settings card for picking one option: a header row with the title and the selected
 * option's label, a horizontal track of checkboxes joined by thin lines, and the selected option's
 * description underneath. StateSetCheck walks the items and places weighted lines between
 * StateSetItem entries. Both StateSetCheck and StateSetItem draw those lines with StateSetLine
 * inside a Row.
 */
package com.prinero.customviews.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.DividerColor

/**
 * 状态选择设置组件
 *
 * 参数说明：
 * @param title 标题文本
 * @param selectedValue 当前选中项在 items 中的下标
 * @param items 可选项列表
 * @param onStateChange 选项被点击时回调，返回该选项的 value
 */
@Composable
fun StateSetCheck(
    title: String,
    selectedValue: Int,
    items: List<ModeOption>,
    onStateChange: (Int) -> Unit
) {
    // selectedValue is used directly as an index, so it must lie in 0 until items.size; an empty
    // list or an out-of-range value throws here and below.
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 17.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 标题
            AppText(
                title,
                modifier = Modifier
                    .widthIn(max = 200.dp)
                    .padding(end = 10.dp)
            )

            // 当前选中标签
            AppText(stringResource(items[selectedValue].label))
        }

        // 选项列表
        Row(
            modifier = Modifier.padding(top = 32.dp)
        ) {
            // Each gap between neighbours gets two weighted lines, one after the left item and one
            // before the right item. For example, three items give four lines in this row.
            items.forEachIndexed { index, mode ->
                val showStartLine = index != 0
                val showEndLine = index != items.size - 1
                if (showStartLine) {
                    StateSetLine(width = 0.dp, weight = 1f)
                }

                // The check state is decided by list position, but the callback reports
                // mode.value, so callers must map that value back to an index.
                val checked = index == selectedValue
                // The Boolean passed to onCheckChange is ignored, and clicking an item always
                // reports its value.
                StateSetItem(
                    checked = checked,
                    onCheckChange = { onStateChange(mode.value) },
                    text = stringResource(mode.label),
                    showStartLine = showStartLine,
                    showEndLine = showEndLine
                )

                if (showEndLine) {
                    StateSetLine(width = 0.dp, weight = 1f)
                }
            }
        }

        // 描述文本
        DescriptionText(
            stringResource(items[selectedValue].description),
            modifier = Modifier.padding(top = 19.dp)
        )
    }
}

/**
 * Draws one checkbox with its label underneath. Extra lines inside the item stretch the track so
 * that it meets the neighbouring lines.
 */
@Composable
private fun StateSetItem(
    checked: Boolean,
    onCheckChange: (Boolean) -> Unit,
    text: String,
    showStartLine: Boolean = false,
    showEndLine: Boolean = false
) {
    // 两侧都有连线时居中，只有左侧连线（最后一项）时靠右，否则靠左
    val alignment = when {
        // A middle item is centred, the last item is pushed right, and the first or only item
        // stays left.
        showStartLine && showEndLine -> Alignment.CenterHorizontally
        showStartLine -> Alignment.End
        else -> Alignment.Start
    }

    // With IntrinsicSize.Max the column is as wide as its widest child. When the label is wider
    // than the checkbox, the weighted lines in the Row fill the difference.
    Column(
        modifier = Modifier.width(IntrinsicSize.Max),
        horizontalAlignment = alignment
    ) {
        Row {
            if (showStartLine) {
                StateSetLine(width = 0.dp, weight = 1f)
            }
            JJCheckBox(checked, onCheckChange)
            if (showEndLine) {
                StateSetLine(width = 0.dp, weight = 1f)
            }
        }
        OptionText(
            text,
            modifier = Modifier
                .padding(top = 12.dp)
                .widthIn(max = 100.dp)
        )
    }
}

@Composable
private fun RowScope.StateSetLine(
    width: Dp,
    weight: Float = 0f
) {
    // A weight of 0 selects a fixed-width line. Any other weight fills the space left in the Row,
    // and the width argument is not used.
    if (weight == 0f) {
        // 固定宽度的线
        Box(
            modifier = Modifier
                .padding(top = 7.dp)
                .width(width)
                .height(0.5.dp)
                .background(DividerColor)
        )
    } else {
        // 按权重占满剩余宽度的线
        Box(
            modifier = Modifier
                .padding(top = 7.dp)
                .fillMaxWidth()
                .weight(weight)
                .height(0.5.dp)
                .background(DividerColor)
        )
    }
}
