/*
 * Shows a Bluetooth device picker driven by the view model's state: while a connection is in
 * progress it shows a static message screen with a wave animation, otherwise a titled card listing
 * device names. BleView collects the state, and BleBody picks one of the two screens. A tap on a
 * row hands that row's name string back through onItemClick; the file itself starts no scan or
 * connection.
 */
package app.blelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prinero.auvilink.R
import com.prinero.auvilink.mirelia.ui.add.AddBleUiState
import com.prinero.auvilink.mirelia.ui.add.AddBleViewModel
import com.prinero.auvilink.widget.CallCircleWaveView
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.HintText
import com.prinero.customviews.compose.components.LineDivider
import com.prinero.customviews.compose.components.RoundedCard
import com.prinero.customviews.compose.components.SubtitleText
import com.prinero.customviews.compose.components.TitleText
import com.prinero.customviews.compose.components.TrailingIcon
import theme.TextSecondary as LabelColor
import theme.accentColor as AccentColor

@Composable
fun BleView(viewModel: AddBleViewModel, onItemClick: (String) -> Unit) {
    // collectAsState subscribes to the view model's state, and each new value recomposes BleView
    // with fresh fields.
    val state = viewModel.state.collectAsState()
    // The read of state.value happens during composition, so Compose tracks it and a state change
    // re-runs this function.
    val readCurrentState = readState(state)

    BleBody(
        readCurrentState.connecting,
        readCurrentState.scanning,
        readCurrentState.list,
        onItemClick
    )
}

private fun readState(state: State<AddBleUiState>): AddBleUiState {
    return state.value
}

@Composable
private fun BleBody(
    isConnecting: Boolean,
    isScanning: Boolean,
    list: List<String>,
    onItemClick: (String) -> Unit
) {
    // Connecting wins over scanning: if both flags are true, the list and its spinner are hidden
    // until connecting turns false.
    if (isConnecting) {
        Connecting()
    } else {
        BleListView(isScanning, list, onItemClick)
    }
}

@Composable
private fun Connecting() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp)
    ) {
        AppText(
            stringResource(R.string.jiso_cameta),
            modifier = Modifier.padding(top = 26.dp),
            fontWeight = FontWeight.Bold
        )

        HintText(
            stringResource(R.string.hzfj_pk8f),
            Modifier.padding(top = 22.dp)
        )

        HintText(
            stringResource(R.string.dndk_oozu),
            Modifier.padding(top = 12.dp)
        )

        // The two weighted spacers share the leftover height 1 : 1.8, so the wave sits above
        // centre; with 280dp left over, 100dp goes above it and 180dp below.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The factory runs only when the view is first created, so the wave color is set once;
            // later recompositions leave the existing view as it is, since no update lambda is
            // given.
            AndroidView(
                factory = {
                    val view = CallCircleWaveView(it)
                    view.setWaveColor(0x2D78D1)
                    view
                },
                modifier = Modifier
                    .width(300.dp)
                    .height(300.dp)
                    .align(Alignment.Center)
            )
        }

        Spacer(
            modifier = Modifier.weight(1.8f)
        )
    }
}

@Composable
private fun BleListView(isScanning: Boolean, list: List<String>, onItemClick: (String) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleText(stringResource(R.string.avon_vy50), Modifier.padding(end = 10.dp))
            // The spinner only signals an active scan; the list below stays visible and grows as
            // new names arrive in state.
            if (isScanning) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = AccentColor,
                    strokeWidth = 2.dp
                )
            }
        }
        HintText(stringResource(R.string.ntey_6nhp), Modifier.padding(top = 8.dp))

        RoundedCard(radius = 10.dp, start = 0.dp, end = 0.dp) {
            Column {
                SubtitleText(
                    stringResource(R.string.i8mt_bk_5),
                    Modifier.padding(horizontal = 18.dp, vertical = 6.dp),
                    LabelColor
                )

                LineDivider()

                // The LazyColumn composes only the rows in view, so a long device list does not
                // build every item at once.
                LazyColumn(
                    modifier = Modifier.padding(horizontal = 18.dp)
                ) {
                    // No key is given, so rows are tracked by position; duplicate names are
                    // allowed and each one shows as its own row.
                    itemsIndexed(list) { _, name ->
                        BleDeviceItem(name) {
                            onItemClick(name)
                        }
                        // A divider follows every row, including the last one.
                        LineDivider()
                    }
                }
            }
        }
    }
}

@Composable
private fun BleDeviceItem(name: String, onItemClick: () -> Unit) {
    // The minimum height keeps short rows tall enough to tap, and clickable makes the whole row
    // width respond, not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable {
                onItemClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TitleText(name)
        TrailingIcon()
    }
}
