package app.privilin;

/**
 * Told the display mode picked in widget.ModePopupWindow: 1 for mode_time, 2 for mode_free.
 */
public interface ModeSelectListener {
    void onModeSelected(int mode);
}
