/*
 * Builds one Material 3 Typography when the class loads and returns that same instance from its
 * getter. Only the tenth style slot gets a TextStyle: 16 sp normal-weight default font, 0.5 sp
 * letter spacing and 24 sp line height.
 */
package ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class ThemeTextStyles {

    /**
     * The value is built once in the static block and shared by every caller, because it is final
     * and static.
     */
    private static final Typography defaultTextStyle;

    static {
        // only the body text style is customized; the rest keep their defaults
        defaultTextStyle = new Typography(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new TextStyle(0x0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.5), null,
                        null, null, 0x0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null,
                        null, null, 0, 0, null,
                        16645977, null),
                null,
                null,
                null,
                null,
                null,
                32255,
                null);
    }

    /**
     * Each call returns the one shared instance, so callers that need a changed style must copy it
     * rather than build a new Typography.
     */
    public static final Typography getDefaultTextStyle() {
        return defaultTextStyle;
    }
}
