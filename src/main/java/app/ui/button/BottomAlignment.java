/*
 * The three bottom anchorings a ButtonConfig can use; LEFT_BOT is its default.
 */
package app.ui.button;

public enum BottomAlignment {
    LEFT_BOT,
    RIGHT_BOT,
    CENTER_BOT
}
