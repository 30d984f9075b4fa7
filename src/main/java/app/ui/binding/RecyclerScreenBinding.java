/*
 * Binds a screen whose root is a FrameLayout and which holds a RecyclerView, panels, icons and a
 * title. It also holds two nested bindings, CalendarPanelBinding and JoystickControlBinding, built
 * over child views. The only factory is bind: callers pass an already inflated tree, and bind
 * looks up each required view by id, throwing a NullPointerException that names the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding class.
 */
public final class RecyclerScreenBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; emptyFrame holds the same object.
     */
    private final FrameLayout rootLayout;
    /**
     * Nested bindings are built from child views found by id, so their fields reach views inside
     * those subtrees.
     */
    public final CalendarPanelBinding topBar;
    public final JoystickControlBinding statusBar;
    public final FrameLayout contentFrame;
    public final TextView titleText;
    public final ImageView backIcon;
    public final ImageView menuIcon;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final FrameLayout bottomFrame;
    public final FrameLayout emptyFrame;
    public final RecyclerView recyclerView;

    private RecyclerScreenBinding(FrameLayout rootLayout, CalendarPanelBinding topBar,
            JoystickControlBinding statusBar, FrameLayout contentFrame, TextView titleText,
            ImageView backIcon, ImageView menuIcon, LinearLayout leftPanel,
            LinearLayout rightPanel, FrameLayout bottomFrame, FrameLayout emptyFrame,
            RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.statusBar = statusBar;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomFrame = bottomFrame;
        this.emptyFrame = emptyFrame;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Expects a tree inflated from the matching layout with a FrameLayout root; lookups run in a
     * fixed order and stop at the first missing view.
     */
    public static RecyclerScreenBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362348;
            // Looked up as a plain View, so a missing child breaks out before
            // CalendarPanelBinding.bind runs on it.
            View topBaView = ViewBindings.findChildViewById(rootView, id);
            if (topBaView == null) {
                break missingId;
            }
            CalendarPanelBinding topBar = CalendarPanelBinding.bind(topBaView);

            id = 2131362515;
            // Same pattern: the second nested binding is built only once its container view is
            // found.
            View statusBaView = ViewBindings.findChildViewById(rootView, id);
            if (statusBaView == null) {
                break missingId;
            }
            JoystickControlBinding statusBar = JoystickControlBinding.bind(statusBaView);

            id = 2131362809;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131362811;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363083;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = 2131363046;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            id = 2131363436;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = 2131363437;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = 2131363438;
            FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
            if (bottomFrame == null) {
                break missingId;
            }

            // Taken from the root itself, not by id, because findChildViewById searches only
            // descendants; the cast throws ClassCastException for a root of another type.
            FrameLayout emptyFrame = (FrameLayout) rootView;

            id = 2131364008;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded; the root is passed twice, as rootLayout
            // and as emptyFrame.
            return new RecyclerScreenBinding((FrameLayout) rootView, topBar, statusBar, contentFrame,
                    titleText, backIcon, menuIcon, leftPanel, rightPanel, bottomFrame,
                    emptyFrame, recyclerView);
        }
        // Runs only after a break, with id naming the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
