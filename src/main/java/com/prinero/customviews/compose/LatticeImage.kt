/*
 * Draws a grid of cells over a remote image and reports which cell a touch falls on. The image
 * fills a box that is sized by an aspect ratio. A Canvas on top shades every cell whose byte in
 * data equals 1 and draws the inner grid lines. Pointer events go through getCellIndex and
 * receiptCalcCell, which turn a position into a row and column. The flat index of the last hit
 * cell is remembered, so the callback fires only when the touch moves into a different cell. The
 * grid always covers the whole box, so with ContentScale.Fit and a different image ratio it can
 * extend past the letterboxed image.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.prinero.customviews.compose.components.detectPressGestures

/**
 * 图片上方覆盖网格，用于标记单元格
 * @param width 纵向单元格个数（行数）
 * @param height 横向单元格个数（列数）
 * @param data  单元标记的数组， 要符合 width * height 的个数
 * @param onCellChange 点击到单元格的变化回调
 * @param default 默认比例
 */
@Composable
fun LatticeImage(
    width: Int, height: Int, data: ByteArray, imgUrl: String,
    modifier: Modifier = Modifier, default: Float = 16f / 9f,
    onCellChange: ((row: Int, line: Int) -> Unit)? = null
) {
    // Flat index (row * columns + col) of the last cell hit, or -1 when nothing is selected;
    // remember keeps it across recompositions.
    val selectedCell = remember { mutableIntStateOf(-1) }
    // The pointerInput block restarts only when width or height changes, so it reads the callback
    // through this state to always call the latest lambda.
    val currentOnCellChange = rememberUpdatedState(onCellChange)
    Box(
        modifier
            .fillMaxWidth()
            .aspectRatio(default), contentAlignment = Alignment.Center
    ) {
        // The same drawable is used as placeholder and error image, so a failed load looks the
        // same as one still loading.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imgUrl)
                .placeholder(com.prinero.customviews.R.drawable.n_device_item_bg)
                .error(com.prinero.customviews.R.drawable.n_device_item_bg)
                .build(),
            contentDescription = "a photo",
            modifier = Modifier
                .fillMaxSize(),
            transform = {
                if (it is AsyncImagePainter.State.Success) {
                    it.result.drawable
                }
                it
            },
            contentScale = ContentScale.Fit
        )

          // Keyed on width and height so the gesture handler restarts with the new grid size; the
          // first two handlers map a position to a cell and the third clears the selection to -1.
          Canvas(modifier = Modifier
              .fillMaxSize()
              .pointerInput(width, height) {
                  detectPressGestures({ event ->
                      selectedCell.intValue = getCellIndex(
                          event.position, size.width, size.height,
                          width, height, selectedCell.intValue, currentOnCellChange.value
                      )
                  }, { event ->
                      selectedCell.intValue = getCellIndex(
                          event.position, size.width, size.height,
                          width, height, selectedCell.intValue, currentOnCellChange.value
                      )
                  }, { selectedCell.intValue = -1 })
              }) {
              // Here width is the row count and height the column count, so columns split the
              // horizontal size; e.g. a 1000x560 canvas with height 10 and width 4 gives cells of
              // 100x140.
              val cellWidth = size.width / height
              val cellHeight = size.height / width
              for (i in 0 until width) {
                  for (j in 0 until height) {
                      // data is row-major and must hold at least width * height bytes or indexing
                      // throws; e.g. with 4 columns, row 1 column 2 is data[6].
                      if (data[i * height + j] == 1.toByte()) {
                          drawRect(
                              color = Color(0x66A50000),
                              topLeft = Offset(j * cellWidth, i * cellHeight),
                              size = Size(cellWidth, cellHeight)
                          )
                      }
                  }
              }
              // Starts at 1 so only the width - 1 inner lines are drawn and the outer border is
              // left to the box edge.
              for (i in 1 until width) {
                  drawLine(
                      color = Color.Black,
                      start = Offset(0f, i * cellHeight),
                      end = Offset(size.width, i * cellHeight),
                      strokeWidth = 1f
                  )
              }
              for (j in 1 until height) {
                  drawLine(
                      color = Color.Black,
                      start = Offset(j * cellWidth, 0f),
                      end = Offset(j * cellWidth, size.height),
                      strokeWidth = 1f
                  )
              }
          }
    }
}

/**
 * Returns the flat index of the cell under position and invokes the listener with (row, col) only
 * when that index differs from selectedCell; after a reset to -1 the next hit always notifies.
 */
private fun getCellIndex(
    position: Offset,
    canvasWidth: Int,
    canvasHeight: Int,
    rows: Int,
    columns: Int,
    selectedCell: Int,
    onCellChangeListener: ((row: Int, line: Int) -> Unit)?
): Int {
    // Example: canvas 1000x560, rows 4, columns 10, position (355, 300) gives row 2, col 3, so
    // index 23.
    val cell = receiptCalcCell(position, canvasWidth, canvasHeight, rows, columns)
    val index = cell.first * columns + cell.second
    if (index != selectedCell) {
        onCellChangeListener?.invoke(cell.first, cell.second)
    }
    return index
}

/**
 * 计算单元格的坐标
 */
private fun receiptCalcCell(
    position: Offset, canvasWidth: Int, canvasHeight: Int, rows: Int, columns: Int
): Pair<Int, Int> {
    // Integer division drops leftover pixels, e.g. 1001 / 10 = 100, so x = 1000.5 yields col 10
    // and is clamped back to 9 below.
    val cellWidth = canvasWidth / columns
    val cellHeight = canvasHeight / rows
    var row = (position.y / cellHeight).toInt()
    var col = (position.x / cellWidth).toInt()
    // The clamps keep positions outside the canvas, or in the leftover strip, inside the grid
    // bounds.
    if (row >= rows) row = rows - 1
    if (row <= 0) row = 0
    if (col >= columns) col = columns - 1
    if (col <= 0) col = 0
    return row to col
}
