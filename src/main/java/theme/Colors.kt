/*
 * Fixed ARGB colors as top-level values. textPrimaryColor and textSecondaryColor are aliases, and
 * AppColors and ThemeColors return TextPrimary and TextColor, which hold the same value.
 */
package theme

import androidx.compose.ui.graphics.Color

// The app's Compose colors, read by the customviews components and the Compose settings pages.

val surfaceBackground = Color(0xFFF5F6F8)
val CardBackground = Color.White
val DividerColor = Color(0xFFE5E5E5)
val HintTextColor = Color(0xFF999999)
val LinkColor = Color(0xFF00B7EE)
val CancelTextColor = Color(0xFF666666)
val TextColor = Color(0xFF333333)
val TextPrimary = Color(0xFF333333)
val TextSecondary = Color(0xFF999999)
val textPrimaryColor = TextPrimary
val textSecondaryColor = TextSecondary
/**
 * accentColor, LinkColor and DotColor are separate vals with one value, so changing one leaves the
 * others as they are.
 */
val accentColor = Color(0xFF00B7EE)
val DescTextColor = Color(0xFF666666)
val DotColor = Color(0xFF00B7EE)
val GrantedColor = Color(0xFF17AE1C)
val RefusedColor = Color(0xFFDE282B)

object AppColors {
    fun primaryText() = TextPrimary
}

object ThemeColors {
    fun textColor() = TextColor
}
