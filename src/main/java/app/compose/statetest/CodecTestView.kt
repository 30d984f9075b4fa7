/*
 * Renders a codec settings test screen as a lazy list with four items: decode mode, decoder (shown
 * only for decode mode 0), record mode and a save button. CodecTestView copies the starting
 * selections from screenData.codecUiState into three remembered MutableState<Int> holders, first,
 * second and third, and passes them to every section. Each radio group keeps its own selection
 * state, seeded once, and reports each pick through a callback that writes the matching shared
 * holder. The save button reads all three holders when tapped and hands them to onSaveCodec.
 */
package app.compose.statetest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CodecTestView(screenData: CodecScreenData) {
    val codecUiState = screenData.codecUiState
    val onSaveCodec = screenData.onSaveCodec

    val decodeMode = codecUiState.codecDe
    val decoderList = codecUiState.codecer
    val selectedDecoder = codecUiState.codecerDe
    val recordMode = codecUiState.recordDe
    // remember has no keys, so these holders take the ui state values only on first composition. A
    // later codecUiState with different values does not reset a choice the user has already made.
    val first = remember { mutableStateOf(decodeMode) }
    val second = remember { mutableStateOf(selectedDecoder) }
    val third = remember { mutableStateOf(recordMode) }

    // Each section is its own lazy item, so a section that reads a holder recomposes when that
    // holder changes.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxHeight()
    ) {
        buildCodecLazyColumn(
            decodeMode,
            first,
            decoderList,
            selectedDecoder,
            second,
            recordMode,
            third,
            onSaveCodec
        )
    }
}

private fun getFirstValue(firstValue: MutableState<Int>): Int {
    return firstValue.value
}

private fun setFirstValue(firstValue: MutableState<Int>, value: Int) {
    firstValue.value = value
}

private fun getSecondValue(secondValue: MutableState<Int>): Int {
    return secondValue.value
}

private fun setSecondValue(secondValue: MutableState<Int>, value: Int) {
    secondValue.value = value
}

private fun getThirdValue(thirdValue: MutableState<Int>): Int {
    return thirdValue.value
}

private fun setThirdValue(thirdValue: MutableState<Int>, value: Int) {
    thirdValue.value = value
}

/**
 * The values are read when the button is tapped, not when it was composed, so the latest picks are
 * sent in the order decode mode, decoder index, record mode. For example, if the user picks index
 * 1 in the decode mode group, the decoder section is hidden. Tapping save then sends 1, the
 * decoder index last held in second, and the value of third.
 */
private fun invokeTestCallback(
    onSaveCodec: (Int, Int, Int) -> Unit,
    first: MutableState<Int>,
    second: MutableState<Int>,
    third: MutableState<Int>
) {
    onSaveCodec(
        getFirstValue(first),
        getSecondValue(second),
        getThirdValue(third)
    )
}

@Composable
private fun TestButtonItem(
    onSaveCodec: (Int, Int, Int) -> Unit,
    first: MutableState<Int>,
    second: MutableState<Int>,
    third: MutableState<Int>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        Button(
            onClick = { invokeTestCallback(onSaveCodec, first, second, third) }
        ) {
            // The button label comes from ComposableSingletons.saveButtonContent, which receives
            // the button's RowScope content receiver.
            ComposableSingletons.saveButtonContent(this)
        }
    }
}

@Composable
fun RadioGroup(
    tags: List<String>,
    selectedTagParam: Int,
    onSelectChange: (Int) -> Unit
) {
    // The selection is seeded once from selectedTagParam. Later calls with a different
    // selectedTagParam do not move it, so after the first composition this local state decides
    // which button is checked.
    val selectedTag = remember { mutableStateOf(selectedTagParam) }

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // An index that matches no tag, such as -1, leaves every button unchecked until the user
        // taps one.
        tags.forEachIndexed { index, tag ->
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = getSelectedTag(selectedTag) == index,
                    onClick = { onTagSelected(index, onSelectChange, selectedTag) }
                )
                Text(
                    text = tag,
                    modifier = Modifier.clickable {
                        onTagClicked(index, onSelectChange, selectedTag)
                    }
                )
            }
            // The spacer follows every tag, including the last, and gives a 20 dp gap between
            // options in the row.
            Spacer(Modifier.width(20.dp))
        }
    }
}

private fun getSelectedTag(selectedTag: MutableState<Int>): Int {
    return selectedTag.value
}

private fun setSelectedTag(selectedTag: MutableState<Int>, value: Int) {
    selectedTag.value = value
}

/**
 * Tapping the radio button and tapping the label both go through the same two steps. The local
 * state is updated first, so the checked mark moves even if the caller ignores the index.
 */
private fun onTagSelected(
    index: Int,
    onSelectChange: (Int) -> Unit,
    selectedTag: MutableState<Int>
) {
    setSelectedTag(selectedTag, index)
    onSelectChange.invoke(index)
}

private fun onTagClicked(
    index: Int,
    onSelectChange: (Int) -> Unit,
    selectedTag: MutableState<Int>
) {
    setSelectedTag(selectedTag, index)
    onSelectChange.invoke(index)
}

/**
 * 自定义垂直单选标签
 */
@Composable
fun RadioGroupV(
    tags: List<String>,
    selectedTagParam: Int,
    onSelectChange: (Int) -> Unit
) {
    // As in RadioGroup, this state is seeded only once and is not updated from selectedTagParam
    // afterwards.
    val selectedTag = remember { mutableStateOf(selectedTagParam) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        tags.forEachIndexed { index, tag ->
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = getSelectedVerticalTag(selectedTag) == index,
                    onClick = { onVerticalTagSelected(index, onSelectChange, selectedTag) }
                )
                Text(
                    text = tag,
                    modifier = Modifier.clickable { onVerticalTagClicked(index, onSelectChange, selectedTag) }
                )
            }
            Spacer(Modifier.width(20.dp))
        }
    }
}

private fun getSelectedVerticalTag(selectedVerticalTag: MutableState<Int>): Int {
    return selectedVerticalTag.value
}

private fun setSelectedVerticalTag(selectedVerticalTag: MutableState<Int>, value: Int) {
    selectedVerticalTag.value = value
}

/**
 * This is the vertical counterpart of onTagSelected. It sets the local selection, then reports the
 * index to the caller.
 */
private fun onVerticalTagSelected(
    index: Int,
    onSelectChange: (Int) -> Unit,
    selectedVerticalTag: MutableState<Int>
) {
    setSelectedVerticalTag(selectedVerticalTag, index)
    onSelectChange.invoke(index)
}

private fun onVerticalTagClicked(
    index: Int,
    onSelectChange: (Int) -> Unit,
    selectedVerticalTag: MutableState<Int>
) {
    setSelectedVerticalTag(selectedVerticalTag, index)
    onSelectChange.invoke(index)
}

private fun LazyListScope.buildCodecLazyColumn(
    decodeMode: Int,
    first: MutableState<Int>,
    decoderList: List<String>,
    selectedDecoder: Int,
    second: MutableState<Int>,
    recordMode: Int,
    third: MutableState<Int>,
    onSaveCodec: (Int, Int, Int) -> Unit
) {
    item {
        // The group is seeded from first.value, so a section that re-enters composition shows the
        // last decode mode picked, not the original decodeMode.
        decodeModeSection(decodeMode, first)
    }
    item {
        // The radio group is seeded from second.value, so when this section leaves and re-enters
        // composition it starts again from the last pick.
        decoderSection(first, decoderList, selectedDecoder, second)
    }
    item {
        recordModeSection(recordMode, third)
    }
    item {
        // All three holders go to the button, so it can read their current values when tapped.
        TestButtonItem(onSaveCodec, first, second, third)
    }
}

@Composable
private fun decodeModeSection(decodeMode: Int, first: MutableState<Int>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "解码方式")
        RadioGroup(
            listOf("硬解", "软解"),
            getFirstValue(first),
            {
                // Writing first here causes decoderSection to recompose, because it reads
                // first.value. Picking index 1 removes the decoder group from the list, and
                // picking 0 brings it back.
                onDecodeModeChanged(first, it)
            }
        )
    }
}

@Composable
private fun decoderSection(
    first: MutableState<Int>,
    decoderList: List<String>,
    selectedDecoder: Int,
    second: MutableState<Int>
) {
    // The decoder choice is only offered for the first decode mode
    if (getFirstValue(first) == 0) {
        // While this group is hidden, second keeps its last value, and that value is still passed
        // to onSaveCodec.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "解码器")
            RadioGroupV(decoderList, getSecondValue(second), {
                // The index written here is the position within decoderList. It is not a decoder
                // name.
                onSecondValueChanged(second, it)
            })
        }
    }
}

@Composable
private fun recordModeSection(recordMode: Int, third: MutableState<Int>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "录像方式")
        RadioGroup(
            listOf(
                "原始码流",
                "YUV",
                "p2p"
            ),
            getThirdValue(third),
            {
                // The record mode index is 0, 1 or 2, following the order of the three labels
                // above. It is stored in third for the save button.
                onThirdValueChanged(third, it)
            }
        )
    }
}

/**
 * These handlers only forward the picked index to the shared holder. They never check its range,
 * because it always comes from forEachIndexed over the shown tags.
 */
private fun onDecodeModeChanged(first: MutableState<Int>, value: Int) {
    setFirstValue(first, value)
}

private fun onSecondValueChanged(second: MutableState<Int>, value: Int) {
    setSecondValue(second, value)
}

private fun onThirdValueChanged(third: MutableState<Int>, value: Int) {
    setThirdValue(third, value)
}
