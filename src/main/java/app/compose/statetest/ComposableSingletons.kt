package app.compose.statetest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    /**
     * Created once and shared, so every button given this as content reuses the same lambda.
     */
    val saveButtonContent: @Composable RowScope.() -> Unit = { SaveButton() }

    /**
     * Render the save button label.
     */
    @Composable
    private fun RowScope.SaveButton() {
        // Render the save label.
        Text("保存")
    }
}
