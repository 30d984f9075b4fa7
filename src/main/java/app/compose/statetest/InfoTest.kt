/*
 * Shows an InfoUiState as a lazily composed vertical list. Each InfoItem is drawn as its title in
 * 20sp text above its content, left-aligned within the full width.
 */
package app.compose.statetest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun InfoTestView(screenData: InfoUiState) {
    // The padding comes before fillMaxWidth, so the list spans the full width minus 10dp on each
    // side.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 20.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Composes one Column per InfoItem. An empty list draws nothing.
        items(screenData.items) { it ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = it.title,
                    fontSize = 20.sp
                )
                // Leaves a 10dp gap between an item's title and its content.
                Spacer(Modifier.height(10.dp))
                Text(
                    text = it.content
                )
                // Follows every item, including the last, so the list ends with a 50dp trailing
                // gap.
                Spacer(Modifier.height(50.dp))
            }
        }
    }

}
