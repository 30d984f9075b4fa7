/*
 * Renders a Compose screen for composing HTTP test requests: a URL field, three preset buttons, an
 * editable list of name/value/number rows, a live body preview and the latest response. HttpView
 * keeps the URL and rows in remembered MutableState and passes plain values and callbacks down to
 * the stateless HttpTestView. Each row edit goes through a private helper that returns a new list,
 * which replaces the state and triggers recomposition. The request button passes the current URL
 * and rows to screenData.onCommit, and the response text is read from screenData.response
 * collected as state.
 */
package app.compose.statetest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prinero.util.LogHelper

@Composable
fun HttpView(
    screenData: HttpScreenData
) {
    // remember keeps these values across recompositions but not across a configuration change. The
    // row list starts with one blank row, and the add button's enabled check reads its last
    // element, so the list must never be empty.
    val urlText = remember { mutableStateOf("") }
    val params = remember { mutableStateOf(listOf<Triple<String, String, Boolean>>(Triple("", "", false))) }
    // Collecting here makes the screen recompose whenever the response value changes.
    val response = screenData.response.collectAsState()
    HttpTestView(
        urlText = urlText.value,
        onUrlChange = { urlText.setText(it) },
        onBtn0Click = {
            urlText.setText("4g")
            params.setParams(findIccidParams(params.value))
        },
        onBtn1Click = {
            urlText.setText("4g")
            params.setParams(smsComboParams(params.value))
        },
        onBtn2Click = {
            urlText.setText("4g")
            params.setParams(smsUseInfoParams(params.value))
        },
        params = params.value,
        onParamsAdd = { params.setParams(appendEmptyParam(params.value)) },
        onParamsDelete = { index ->  params.setParams(removeParam(index, params.value))},
        onParamsUpdate = { index, item ->  params.setParams(replaceParam(index, item, params.value))},
        onCommit = screenData.onCommit,
        response = response.value,
    )
}

@Composable
fun HttpTestView(
    urlText: String,
    onUrlChange: (String) -> Unit,

    onBtn0Click: () -> Unit,
    onBtn1Click: () -> Unit,
    onBtn2Click: () -> Unit,

    params: List<Triple<String, String, Boolean>>,
    onParamsAdd: () -> Unit,
    onParamsDelete: (Int) -> Unit,
    onParamsUpdate: (Int, Triple<String, String, Boolean>) -> Unit,
    onCommit: (String, List<Triple<String, String, Boolean>>) -> Unit,
    response: String,
) {
    // Everything is built from LazyColumn items in a fixed order: URL, presets, one item per row,
    // add and request buttons, body preview and response.
    LazyColumn(modifier = Modifier.padding(horizontal = 10.dp).fillMaxHeight()) {
        item {
            // 地址栏
            Spacer(Modifier.height(20.dp))
            TextField(
                value = urlText,
                onValueChange = onUrlChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = HttpTestSingletons.urlPlaceholder
            )

            Spacer(Modifier.height(5.dp))
        }

        item {
            Row {
                Button(onClick = onBtn0Click, content = HttpTestSingletons.iccidQueryButton)

                Spacer(Modifier.width(5.dp))
                Button(onClick = onBtn1Click, content = HttpTestSingletons.test4gButton)

                Spacer(Modifier.width(5.dp))
                Button(onClick = onBtn2Click, content = HttpTestSingletons.status4gButton)
            }
        }

        // Items carry no keys, so they are identified by position. Each row's callbacks capture
        // its index at composition time, and removing row 1 of 3 shifts the old row 2 to index 1
        // on the next pass.
        itemsIndexed(params) { index, item ->
            LogHelper.logDebug("TAG", "itemsIndexed: $index ${item.first}")
            ParamInput(
                item,
                onClose = {
                    LogHelper.logDebug("TAG", "deleteParams:$index ")
                    onParamsDelete(index)
                },
                onTextChange = { onParamsUpdate(index, it) },
            )

            Spacer(Modifier.height(5.dp))
        }

        item {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {

                // The add button stays disabled until the last row has both a name and a value, so
                // at most one incomplete row sits at the end.
                Button(
                    onClick = { onParamsAdd() },
                    enabled = checkLastParamFilled(params),
                    content = HttpTestSingletons.addParamButton
                )

                Spacer(Modifier.width(10.dp))

                // Sends the raw rows, including incomplete ones. Filtering happens only in the
                // buildRequestBody preview.
                Button(onClick = { onCommit(urlText, params) }, content = HttpTestSingletons.requestButton)
            }
        }

        // 请求体参数
        item {
            Text("请求体：", modifier = Modifier.padding(top = 10.dp))
            // Recomputed on every recomposition of this item, so the preview follows each
            // keystroke.
            Text(
                buildRequestBody(params),
                color = Color.Blue,
            )
        }

        // 结果
        item {
            Text("请求结果：", modifier = Modifier.padding(top = 10.dp))
            // While the response is empty, only the label is shown.
            if (response.isNotEmpty()) {
                Text(
                    response,
                    color = Color.Red,
                )
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

private fun MutableState<String>.setText(value: String) {
    this.value = value
}

private fun MutableState<List<Triple<String, String, Boolean>>>.setParams(value: List<Triple<String, String, Boolean>>) {
    this.value = value
}

/**
 * Shows one editable row. It holds no state of its own: every change is reported as a whole new
 * Triple through onTextChange, and the displayed values only change after the caller writes that
 * Triple back into the list.
 */
@Composable
fun ParamInput(
    state: Triple<String, String, Boolean>,
    onClose: () -> Unit,
    onTextChange: (Triple<String, String, Boolean>) -> Unit
) {
    val name = state.first
    val content = state.second
    // This is a local copy of the flag. Flipping it in the checkbox handler affects only the
    // Triple sent from that handler, and the next composition reads the flag again from state.
    var isInt = state.third

    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClose, content = HttpTestSingletons.deleteIcon)

        // 参数名
        TextField(
            value = name,
            onValueChange = {
                onTextChange(Triple(it, content, isInt))
            },
            modifier = Modifier.weight(1f),
            placeholder = HttpTestSingletons.fieldNameHint
        )

        Spacer(Modifier.width(5.dp))

        // 参数值
        TextField(
            value = content,
            onValueChange = {
                onTextChange(Triple(name, it, isInt))
            },
            modifier = Modifier.weight(1f),
            placeholder = HttpTestSingletons.fieldValueHint
        )

        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = isInt, onCheckedChange = {
                isInt = !isInt
                onTextChange(Triple(name, content, isInt))
            })
            Text("num")
        }
    }
}

/**
 * Copies the list before writing, because changing the existing list in place would not write the
 * MutableState and no recomposition would follow. The index must be within 0 until size.
 */
private fun replaceParam(index: Int, item: Triple<String, String, Boolean>, params: List<Triple<String, String, Boolean>>): List<Triple<String, String, Boolean>> {
    val newModifyParams = mutableListOf<Triple<String, String, Boolean>>()
    newModifyParams.addAll(params)
    newModifyParams[index] = item
    return newModifyParams
}

/**
 * Appends a blank, non-numeric row to a copy of the list.
 */
private fun appendEmptyParam(params: List<Triple<String, String, Boolean>>): List<Triple<String, String, Boolean>> {
    val newModifyParams = mutableListOf<Triple<String, String, Boolean>>()
    newModifyParams.addAll(params)
    newModifyParams.add(Triple("", "", false))
    return newModifyParams
}

/**
 * A list of size 1 is returned unchanged, so deleting never empties the list. This keeps
 * params[size - 1] in checkLastParamFilled valid.
 */
private fun removeParam(index: Int, params: List<Triple<String, String, Boolean>>): List<Triple<String, String, Boolean>> {
    if (params.size == 1) {
        return params
    }

    val newModifyParams = mutableListOf<Triple<String, String, Boolean>>()
    newModifyParams.addAll(params)
    newModifyParams.removeAt(index)
    return newModifyParams
}

/**
 * For example, a last row of ("iccid", "", false) returns false because its value is empty.
 */
private fun checkLastParamFilled(params: List<Triple<String, String, Boolean>>): Boolean {
    val lastParam = params[params.size - 1]
    return lastParam.first.isNotEmpty() && lastParam.second.isNotEmpty()
}

/**
 * Builds the preset list from constants alone and leaves device_id empty for the user to fill in.
 */
private fun findIccidParams(params: List<Triple<String, String, Boolean>>): List<Triple<String, String, Boolean>> {
    val newModifyParams = mutableListOf<Triple<String, String, Boolean>>()
    newModifyParams.add(Triple("method", "findIccid", false))
    newModifyParams.add(Triple("device_id", "", false))
    return newModifyParams
}

private fun smsUseInfoParams(params: List<Triple<String, String, Boolean>>): List<Triple<String, String, Boolean>> {
    val newModifyParams = mutableListOf<Triple<String, String, Boolean>>()
    newModifyParams.add(Triple("iccid", "", false))
    newModifyParams.add(Triple("method", "smsUseInfo", false))
    return newModifyParams
}

/**
 * testMonth and testFlow are flagged as numbers, so the preview writes them without quotes.
 */
private fun smsComboParams(params: List<Triple<String, String, Boolean>>): List<Triple<String, String, Boolean>> {
    val newModifyParams = mutableListOf<Triple<String, String, Boolean>>()
    newModifyParams.add(Triple("iccid", "", false))
    newModifyParams.add(Triple("method", "smsComboInitialize", false))
    newModifyParams.add(Triple("testMonth", "1", true))
    newModifyParams.add(Triple("testFlow", "10", true))
    return newModifyParams
}

/**
 * Builds one "name":value line per row and skips rows with an empty name or value. For the combo
 * preset with iccid left empty, the result is "method":"smsComboInitialize", then "testMonth":1,
 * then "testFlow":10, each followed by a newline. No braces or commas are added.
 */
private fun buildRequestBody(params: List<Triple<String, String, Boolean>>): String {
    val requestBody = StringBuilder()
    params.forEach { param ->
        val name = param.first
        val value = param.second
        val isNum = param.third
        if (name.isNotEmpty() && value.isNotEmpty()) {
            requestBody.append("\"$name\":")
            // Numeric values are appended as typed, without any check that they parse as numbers.
            if (isNum) {
                requestBody.append(value)
            } else {
                requestBody.append("\"$value\"")
            }
            requestBody.append("\n")
        }
    }
    return requestBody.toString()
}
