/*
 * Holds the text label for each of the debug screen's six buttons as a composable lambda with a
 * RowScope receiver. That receiver matches the content slot of Material3 buttons. Each label is
 * kept in an object, so every read returns the same lambda instance.
 */
package app.compose.statetest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 调试页面各按钮的标签内容。
 */
object DebugScreenSingletons {

    /**
     * Each label shows a single Text line and ignores the RowScope receiver.
     */
    val labelButton1: @Composable RowScope.() -> Unit = {
        Text("测试功能页面")
    }

    val labelButton2: @Composable RowScope.() -> Unit = {
        Text("APP信息页面")
    }

    val labelButton3: @Composable RowScope.() -> Unit = {
        Text("Debug功能页面")
    }

    val labelButton4: @Composable RowScope.() -> Unit = {
        Text("HTTP测试页面")
    }

    val labelButton5: @Composable RowScope.() -> Unit = {
        Text("解码设备页面")
    }

    val labelButton6: @Composable RowScope.() -> Unit = {
        Text("一般测试页面")
    }
}
