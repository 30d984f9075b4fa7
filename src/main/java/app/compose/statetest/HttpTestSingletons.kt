/*
 * Keeps fixed composable content lambdas as properties of a single object, so each is built once
 * at initialization and the same instance is shared wherever it is passed.
 */
package app.compose.statetest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object HttpTestSingletons {
    val urlPlaceholder: @Composable () -> Unit = { Text("请输入URL") }

    /**
     * RowScope receivers let these lambdas serve directly as row-scoped content slots, such as
     * Material3 button content.
     */
    val iccidQueryButton: @Composable RowScope.() -> Unit = { Text("查iccid") }
    val test4gButton: @Composable RowScope.() -> Unit = { Text("4g测试期") }
    val status4gButton: @Composable RowScope.() -> Unit = { Text("4g状态") }
    val addParamButton: @Composable RowScope.() -> Unit = { Text("添加参数") }
    val requestButton: @Composable RowScope.() -> Unit = { Text("请求") }

    /**
     * Material delete icon; the content description gives it an accessible label.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "delete"
        )
    }

    val fieldNameHint: @Composable () -> Unit = { Text("请输入字段名") }
    val fieldValueHint: @Composable () -> Unit = { Text("请输入字段值") }
}
