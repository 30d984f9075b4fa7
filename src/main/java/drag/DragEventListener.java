package drag;

/**
 * What a draggable small video window (DragFrameLayout) reports: a tap, its close button, and
 * each position it is dragged to, relative to its own layout position.
 */
public interface DragEventListener {
    void onClick();

    void onClose();

    void onMove(float x, float y);
}
