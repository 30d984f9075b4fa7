/*
 * The two button styles for ButtonConfig, which starts as FIXED.
 */
package app.ui.button;

public enum ButtonStyle {
    FLOATING,
    FIXED
}
