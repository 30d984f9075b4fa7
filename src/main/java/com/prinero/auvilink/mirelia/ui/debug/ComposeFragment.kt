/*
 * Shows a debug Compose screen inside a fragment. TestScreen collects the view model's state and
 * passes it to Test, which lays out two texts, two buttons that call back into the view model, an
 * animated wave picture from MyProgress, a tappable grid over an image from LatticeImage, and a
 * keyed list. Log calls in the composables record which scopes run on each recomposition.
 * LatticeImage keeps its toggled cells in a plain ByteArray and bumps a counter so the Canvas
 * redraws. The wave and cell helpers at the end of the file are pure geometry.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.customviews.compose.components.detectPressGestures
import kotlin.math.sin

/**
 * Hosts TestScreen in a ComposeView. DebugViewModel comes from the base class as viewModel, and the
 * screen reads its state from it.
 */
class ComposeFragment : BaseVmFragment<ComposeFrameBinding, DebugViewModel>(DebugViewModel::class) {

    /**
     * Passes false for attachToParent, so the layout uses container's layout params but is not
     * added to it here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFrameBinding {
        return ComposeFrameBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.composeView.setContent {
          TestScreen(viewModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

@Composable
private fun TestScreen(viewModel: DebugViewModel) {
    // collectAsState turns the view model's state into Compose state, so each new value recomposes
    // TestScreen and hands the fresh ComposeUiState to Test.
    val mireLiaUiState by viewModel.state.collectAsState()
    // Test receives plain lambdas rather than the view model, so it depends only on ComposeUiState
    // and the two callbacks.
    Test(mireLiaUiState, { viewModel.addItem() }, { viewModel.suffixFirstItem() })

}

@Composable
private fun Test(state: ComposeUiState, onAddItem: () -> Unit, onSuffixFirstItem: () -> Unit) {
    // A Log.d call runs only when its enclosing scope runs. Column is inline and shares Test's
    // scope, so "scope 1" and "scope 2" always log together.
    Log.d("ComposeFragment", "scope 1: ")
    Column {
        Log.d("ComposeFragment", "scope 2: ")
        Text(state.title)
        Spacer(Modifier.height(10.dp))
        // Text2 takes only the subtitle, so it can be skipped, and log nothing, when only the
        // title or the items change.
        Text2(state.subtitle)
        Spacer(Modifier.height(10.dp))
        Button(onClick = onAddItem) {
            Text("Add item")
        }
        Button(onClick = onSuffixFirstItem) {
            Text("Suffix first item")
        }
        MyProgress()
        // remember keeps one 48-byte array, 6 rows by 8 columns, across recompositions. Compose
        // does not observe writes to its elements, which is why LatticeImage also keeps
        // drawVersion.
        val doodleMap by remember { mutableStateOf(ByteArray(48)) }
        // Each run of Test sets cells 0, 3 and 47 to 1. In row-major order with 8 columns, these
        // are row 0 columns 0 and 3, and row 5 column 7.
        doodleMap[0] = 1
        doodleMap[3] = 1
        doodleMap[47] = 1
        // The row count 6 times the column count 8 must equal the array's 48 cells, because cells
        // are indexed r * col + c.
        LatticeImage(6, 8, doodleMap)
        LazyColumn {
            Log.d("ComposeFragment", "scope 3: ")
            // Items are keyed by id, and lazy lists require keys to be unique within the list.
            items(state.items, key = { it.id }) { item ->
                Log.d("ComposeFragment", "text: ${item.name}")
                JJText(item.name)
            }
        }
    }
}

/**
 * Its own restartable scope, so the log line appears only when this call actually runs.
 */
@Composable
private fun Text2(text :String){
    Log.d("ComposeFragment", "scope Text2: ")
    Text(text)
}

/**
 * The log includes the text, so each item that recomposes can be told apart in logcat.
 */
@Composable
private fun JJText(text :String){
    Log.d("ComposeFragment", "scope JJText: $text")
    Text(text)
}

/**
 * 网格图
 *
 * @param row       横向格子数
 * @param col       纵向格子数
 * @param doodleMap 涂鸦图 doodleMap
 */
@Composable
private fun LatticeImage(
    row: Int,
    col: Int,
    doodleMap: ByteArray
) {
    // pressIndex holds the last cell flipped during the current press, or -1 when no press is
    // active. toggleCellAt uses it to avoid flipping the same cell twice.
    var pressIndex by remember { mutableIntStateOf(-1) }
    // Bumped on every toggle; the canvas reads it so that array writes get redrawn.
    var drawVersion by remember { mutableIntStateOf(0) }
    val image = ImageBitmap.imageResource(R.drawable.test_lives)
    val density = LocalDensity.current
    val sWidth = 320.dp
    val sHeight = 180.dp
    // The canvas is a fixed 320 by 180 dp, converted to pixels because drawing and touch positions
    // are in pixels. At density 3 this is 960 by 540 px.
    val width = with(density) { sWidth.toPx() }
    val height = with(density) { sHeight.toPx() }
    // offsetX is one cell's width and offsetY one cell's height. With 8 columns and 6 rows at
    // density 3, 960 / 8 = 120 px and 540 / 6 = 90 px.
    val offsetX = width / col
    val offsetY = height / row
    Log.d("ComposeFragment", "LatticeImage offsetX:$offsetX offsetY:$offsetY ")
    // The pixel size is converted back to dp for the modifiers, so the canvas measures exactly
    // width by height px and the cell math matches what is drawn.
    Canvas(
        Modifier.width(with(density) { width.toDp() }).height(with(density) { height.toDp() })
            .pointerInput(Unit) {
                // With key Unit this block starts once and keeps the offsets, counts and array it
                // first captured. Each toggle stores the returned cell in pressIndex and bumps
                // drawVersion, even when no cell flipped.
                val toggle: (PointerInputChange) -> Unit = {
                    pressIndex = it.position.toggleCellAt(offsetX, offsetY, row, col, doodleMap, pressIndex)
                    drawVersion++
                }
                // The same toggle serves the first two callbacks. The third resets pressIndex to
                // -1, which matches no cell, so the next press can flip even the last-flipped
                // cell.
                detectPressGestures(toggle, toggle, {
                    pressIndex = -1
                })
            }
        ) {
            // The comparison exists only to read drawVersion inside the draw block. After it, the
            // image is stretched to the full canvas with dstSize, then cells and lines are drawn
            // over it.
            if (drawVersion < 0) return@Canvas
            // Draw image
            drawImage(image, dstSize = IntSize(size.width.toInt(), size.height.toInt()))

            // Draw cell color
            for (r in 0 until row) {
                for (c in 0 until col) {
                    // Cells are stored row-major, and only a byte equal to 1 is filled. With 8
                    // columns, row 5 column 7 is index 47.
                    if (doodleMap[r * col + c].toInt() == 1) {
                        drawRect(
                            color = Color(0x66A50000),
                            topLeft = Offset(x = c * offsetX, y = r * offsetY),
                            size = Size(offsetX, offsetY)
                        )
                    }
                }
            }

            // Draw horizontal line
            (1 until row).forEach { x ->
                val posY = x * offsetY
                // Only interior lines are drawn. Six rows of 90 px give five lines, at y = 90,
                // 180, 270, 360 and 450.
                drawLine(Color.Black, Offset(x = 0f, y = posY), Offset(x = width, y = posY), strokeWidth = 1f)
            }

            // Draw vertical line
            (1 until col).forEach {
                // Likewise, eight columns of 120 px give seven lines, at x = 120, 240 and so on up
                // to 840.
                val posX = it * offsetX
                drawLine(Color.Black, Offset(x = posX, y = 0f), Offset(x = posX, y = height), strokeWidth = 1f)
            }
        }
}

@Composable
private fun MyProgress() {
    // One infinite transition drives three floats. Each runs from 0 to 1 and restarts, with
    // durations 2000, 1500 and 1000 ms from the multipliers 1, 0.75 and 0.5.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val progress = listOf(1f, .75f, .5f).map {
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = (it * 2000).toInt()
                )
            ), label = ""
        )
    }

    val image = ImageBitmap.imageResource(R.drawable.f_30)
    val density = LocalDensity.current
    // The canvas takes the image's own pixel size, so the image is drawn at 1:1.
    val sWidth = with(density) { image.width.toDp() }
    val sHeight = with(density) { image.height.toDp() }

    Canvas(Modifier.width(sWidth).height(sHeight)) {
        // A fully desaturated copy of the image forms the background, and the waves paint the
        // image's original colours over it.
        drawImage(image, colorFilter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) }))
        progress
            .forEachIndexed { index: Int, progress: State<Float> ->
                val dx = -(size.width * 1 / 2 * (1 - progress.value))
                translate(left = dx) {
                    renderWave(
                        image,
                        alpha = if (index == 0) 1f else .5f,
                    )
                }
            }
    }
}

/**
 * Fills the area below a wave at half height, using the image itself as a shader brush.
 */
private fun DrawScope.renderWave(
    image: ImageBitmap,
    alpha: Float = 1f,
) {
    val percent = 0.5f
    // The wave height is capped at 20% of the canvas height. At 100 px high, the baseline sits at
    // 50 and the sine swings 10 px each way.
    val waveHeight = size.height * 0.2f
    val path = buildWavePath(size.width, size.height, waveHeight, percent)
    drawPath(
        path,
        ShaderBrush(ImageShader(image)),
        alpha
    )
}

/**
 * percent is the filled fraction: 0.5 puts the baseline at half height, 0.75 at a quarter. The
 * path runs bottom-left, up to the baseline, along the sampled sine, to the right baseline point,
 * down to bottom-right and closes.
 */
private fun buildWavePath(width: Float, height: Float, waveHeight: Float, percent: Float): Path {
    val y = (1 - percent) * height
    // The amplitude is the smaller of the space above the baseline and waveHeight, so the crest
    // stays inside the top. Height 100, percent 0.5 and waveHeight 20 give min(50, 20) = 20.
    val finalWaveHeight = (0f.coerceAtLeast(1 - percent) * height).coerceAtMost(waveHeight)
    val path = Path()
    path.reset()
    path.moveTo(0f, height)
    path.lineTo(0f, y)
    // At percent 0 or 1, or with zero amplitude, the sine is skipped and the path is a plain
    // rectangle up to the baseline.
    if (percent > 0f && percent < 1f && finalWaveHeight > 0) {
        // Two full sine periods across the width, sampled every 2px
        var x1 = 2f
        while (x1 < width) {
            // Subtracting the sine lifts the first half period above the baseline, because screen
            // y grows downward.
            val y1 =
                y - finalWaveHeight / 2f * sin((4 * Math.PI * x1 / width)).toFloat()
            path.lineTo(x1, y1)
            x1 += 2f
        }
    }
    path.lineTo(width, y)
    path.lineTo(width, height)
    path.close()
    return path
}

/**
 * Maps a pixel position to a row-major cell by whole-cell division. With 120 by 90 px cells, (250,
 * 100) gives column 2 and row 1, so index 1 * 8 + 2 = 10.
 */
private fun Offset.cellIndexAt(
    offsetX: Float,
    offsetY: Float,
    row: Int,
    col: Int
): Int {
    val c = (x / offsetX).toInt()
    val r = (y / offsetY).toInt()
    // Rows and columns are clamped into the grid, so a point on or past any edge still
    // hits a cell: with width 960px and col 8, x = 960 gives c = 8, stored as 7.
    val cellIndex = r.coerceIn(0, row - 1) * col + c.coerceIn(0, col - 1)
    return cellIndex
}

// Flips the cell under this point unless it is the one flipped last; returns the cell index
private fun Offset.toggleCellAt(
    offsetX: Float,
    offsetY: Float,
    row: Int,
    col: Int,
    doodleMap: ByteArray,
    lastIndex: Int
): Int {
    val index = cellIndexAt(offsetX, offsetY, row, col)
    // A repeat on the same cell during a drag is ignored, so moving within one cell flips it once.
    // The index is still returned and becomes the new pressIndex.
    if (index != lastIndex) {
        // Zero becomes 1, and any other value becomes 0.
        doodleMap[index] = if (doodleMap[index].toInt() == 0) 1 else 0
    }
    return index
}
