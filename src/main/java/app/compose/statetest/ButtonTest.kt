package app.compose.statetest

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Render the button list screen.
 *
 * @param screenData screen data providing the button items.
 */
@Composable
fun ButtonTestView(screenData: ButtonScreenData) {
    // Display a list of buttons backed by the screen data.
    LazyColumn(
        // Center buttons, add padding around the list and fill the width.
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp).fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Expand items from the button list and attach click handlers.
        buildButtonList(screenData)
    }
}

/**
 * Add button rows to the lazy list.
 *
 * @param screenData screen data providing the button items.
 */
private fun LazyListScope.buildButtonList(screenData: ButtonScreenData) {
    // Read the button list.
    val buttons = screenData.buttons
    // Render each button entry in order.
    items(buttons.size) { index ->
        // Bind button text and click callback.
        val button = buttons[index]
        // Build a button with the provided label and click handler.
        Button(onClick = { button.event.invoke() }) {
            // Render the button label.
            Text(button.text)
        }
    }
}
