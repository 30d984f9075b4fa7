/*
 * Holds six fixed theme colors as packed Compose Color long values. The static block builds each
 * one once from an ARGB literal through ColorKt.Color, and every getter returns its stored value.
 */
package ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors {

    private static final long surfaceColor;

    private static final long outlineColor;

    private static final long onSurfaceColor;

    private static final long primaryColor;

    private static final long secondaryColor;

    private static final long tertiaryColor;

    static {
        // ColorKt.Color turns each 32-bit ARGB literal into Compose's packed long form, which the
        // getters hand out unchanged.
        surfaceColor = ColorKt.Color(0xFF625B71L);
        outlineColor = ColorKt.Color(0xFFEFB8C8L);
        onSurfaceColor = ColorKt.Color(0xFF7D5260L);

        primaryColor = ColorKt.Color(0xFF6650A4L);
        secondaryColor = ColorKt.Color(0xFFD0BCFFL);
        tertiaryColor = ColorKt.Color(0xFFCCC2DCL);
    }

    public static final long getOnSurfaceColor() {
        return onSurfaceColor;
    }

    public static final long getOutlineColor() {
        return outlineColor;
    }

    public static final long getPrimaryColor() {
        return primaryColor;
    }

    public static final long getSecondaryColor() {
        return secondaryColor;
    }

    public static final long getSurfaceColor() {
        return surfaceColor;
    }

    public static final long getTertiaryColor() {
        return tertiaryColor;
    }
}
