package widget

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prinero.customviews.compose.components.TitleBar

/**
 * A Compose page: the title bar with its back button, and the content below it.
 */
@Composable
fun DebugScaffold(modifier: Modifier = Modifier, title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(modifier.fillMaxSize()) {
        TitleBar(title, onBack)
        content()
    }
}

/**
 * The same page with its title from a string resource.
 */
@Composable
fun getWithTitle(@StringRes title: Int, modifier: Modifier = Modifier, onBack: () -> Unit, content: @Composable () -> Unit) {
    DebugScaffold(modifier, stringResource(title), onBack, content)
}
