/*
 * Text part types for AlertDialog2, with a default text color.
 */
package com.prinero.customviews.dialog

import androidx.compose.ui.graphics.Color
import theme.TextColor

sealed class AlertText {
    open var color: Color = TextColor
}
