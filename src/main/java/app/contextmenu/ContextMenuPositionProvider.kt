/*
 * Places a Compose popup menu at an anchor point given relative to the anchor bounds. x and y are
 * computed independently with OffsetMath, and each calculation is reported to an optional
 * listener.
 */
package app.contextmenu

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * 上下文菜单位置提供者
 * 负责计算上下文菜单的最终位置
 */
class ContextMenuPositionProvider(
    private val anchorProvider: () -> IntOffset,
    private val onPositionChanged: ((IntOffset, IntRect) -> Unit)? = null,
) : PopupPositionProvider {
    /**
     * Fixed-offset form: wraps the offset in a lambda that always returns it, whereas the primary
     * constructor's provider is called anew on every calculatePosition.
     */
    constructor(
        offset: IntOffset,
        onPositionChanged: ((IntOffset, IntRect) -> Unit)? = null,
    ): this({ offset }, onPositionChanged)

    /**
     * 根据锚点、窗口大小和菜单大小计算菜单位置
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        window: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // 锚点相对于 anchorBounds 的位置
        val anchorPosition = anchorProvider()

        // 步骤1：水平位置计算，按布局方向对齐
        val x = OffsetMath.computeOffset(
            anchorBounds.left + anchorPosition.x,
            popupContentSize.width,           // 菜单宽度
            window.width,        // 窗口宽度
            layoutDirection == LayoutDirection.Ltr,
        )

        // 步骤2：垂直位置计算
        val y = OffsetMath.computeOffset(
            anchorBounds.top + anchorPosition.y,
            popupContentSize.height,           // 菜单高度
            window.height,        // 窗口高度
            true,
        )

        // 将计算结果打包为最终位置
        val menuPosition = IntOffset(x, y)

        // 将锚点和菜单最终所占区域通知调用方
        onPositionChanged?.invoke(
            anchorPosition,
            IntRect(menuPosition, popupContentSize),
        )

        // Before this return, onPositionChanged has received the anchor as given, relative to
        // anchorBounds, and the menu's rect built from the returned offset and the content size.
        return menuPosition
    }
}
