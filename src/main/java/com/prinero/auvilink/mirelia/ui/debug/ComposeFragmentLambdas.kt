/*
 * Holds two Compose RowScope lambdas used as button content, each logging once per composition and
 * showing a fixed label, so callers reuse the same lambda instances.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposeFragmentLambdas {
    val addButtonLambda: @Composable RowScope.() -> Unit = {
        Log.d("ComposeFragment", "scope Button: ")
        Text(text = "点击增加")
    }

    val modifyButtonLambda: @Composable RowScope.() -> Unit = {
        Log.d("ComposeFragment", "scope Button: ")
        Text(text = "点击修改")
    }
}
