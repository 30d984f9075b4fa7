/*
 * Binds a playback panel whose RelativeLayout root carries a battery indicator, a nested control
 * panel binding, two frames, 17 images, footer and overlay containers, a touch view, two time
 * ruler bars, 12 labels and a divider. Only bind is offered, so the caller obtains the root view
 * first and passes it in. bind resolves each child in a fixed sequence, throws
 * NullPointerException with the resource name of the first missing one, and builds the instance
 * through the private constructor. The root is stored twice, as rootView and as contentLayout, and
 * both refer to the same RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.customviews.timeruler.TimeRulerBar;

/**
 * View binding for the playback panel (root: RelativeLayout).
 */
public final class PlaybackPanelBinding implements ViewBinding {
    /** The root view. */
    private final RelativeLayout rootView;

    /**
     * Custom indicator view; the binding only casts and stores it and sets no level.
     */
    public final BatteryLevelView batteryLevel;

    // Included panel binding
    public final SwipeListBinding controlPanel;

    // Frames
    public final FrameLayout leftFrame;
    /**
     * Both frames are cast to FrameLayout, so a FrameLayout subclass in the layout is accepted and
     * any other ViewGroup type is not.
     */
    public final FrameLayout rightFrame;

    // Icons
    public final ImageView icon1;
    /**
     * Icon IDs are not looked up in ascending order, so the numbering of these fields follows
     * bind's sequence, not the ID values.
     */
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    public final ImageView icon5;
    public final ImageView icon6;
    public final ImageView icon7;
    public final ImageView icon8;
    public final ImageView icon9;
    public final ImageView icon10;
    public final ImageView icon11;
    public final ImageView icon12;
    public final ImageView icon13;
    public final ImageView icon14;
    public final ImageView icon15;
    public final ImageView icon16;
    public final ImageView icon17;

    // Containers
    public final LinearLayout footerLayout;
    /**
     * Being the root, it needs no lookup and can never be missing; only its cast can fail.
     */
    public final RelativeLayout contentLayout;                  // the root view itself
    /**
     * Distinct from contentLayout: a RelativeLayout found below the root, which must exist for
     * bind to succeed.
     */
    public final RelativeLayout overlayLayout;

    // Joystick
    public final TouchView joystick;

    // Rulers / bars
    public final TimeRulerBar timelineBar;
    /**
     * Both bars have the same class, so mixing up their IDs or constructor arguments would compile
     * silently.
     */
    public final TimeRulerBar zoomBar;

    // Texts
    public final TextView label1;
    /**
     * Like the icons, labels are numbered by lookup order, and their IDs jump between ranges.
     */
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;

    // Misc
    public final View divider;

    /**
     * The constructor takes 41 positional arguments in field order. Long runs share a type, so a
     * swap between two ImageView or TextView arguments in the call from bind compiles and silently
     * mis-wires fields.
     */
    private PlaybackPanelBinding(RelativeLayout rootView,
                                 BatteryLevelView batteryLevel,
                                 SwipeListBinding controlPanel,
                                 FrameLayout leftFrame,
                                 FrameLayout rightFrame,
                                 ImageView icon1,
                                 ImageView icon2,
                                 ImageView icon3,
                                 ImageView icon4,
                                 ImageView icon5,
                                 ImageView icon6,
                                 ImageView icon7,
                                 ImageView icon8,
                                 ImageView icon9,
                                 ImageView icon10,
                                 ImageView icon11,
                                 ImageView icon12,
                                 ImageView icon13,
                                 ImageView icon14,
                                 ImageView icon15,
                                 ImageView icon16,
                                 ImageView icon17,
                                 LinearLayout footerLayout,
                                 RelativeLayout contentLayout,
                                 RelativeLayout overlayLayout,
                                 TouchView joystick,
                                 TimeRulerBar timelineBar,
                                 TimeRulerBar zoomBar,
                                 TextView label1,
                                 TextView label2,
                                 TextView label3,
                                 TextView label4,
                                 TextView label5,
                                 TextView label6,
                                 TextView label7,
                                 TextView label8,
                                 TextView label9,
                                 TextView label10,
                                 TextView label11,
                                 TextView label12,
                                 View divider) {
        // rootView and contentLayout receive the same object from bind, so either reference
        // reaches the root.
        this.rootView = rootView;
        this.batteryLevel = batteryLevel;
        this.controlPanel = controlPanel;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.icon11 = icon11;
        this.icon12 = icon12;
        this.icon13 = icon13;
        this.icon14 = icon14;
        this.icon15 = icon15;
        this.icon16 = icon16;
        this.icon17 = icon17;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.overlayLayout = overlayLayout;
        this.joystick = joystick;
        this.timelineBar = timelineBar;
        this.zoomBar = zoomBar;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.divider = divider;
    }

    /**
     * Takes a root that is already inflated; no inflate overload exists here, so attachment and
     * layout params are the caller's concern. The single id variable is overwritten before each
     * lookup, so the failure message names the ID just searched.
     */
    public static PlaybackPanelBinding bind(View root) {
        int id;

        id = 2131362327;
        // findChildViewById looks only below the root, so the root's own ID never satisfies these
        // lookups. A hit with the wrong class raises ClassCastException at the cast instead.
        BatteryLevelView batteryLevel = (BatteryLevelView) ViewBindings.findChildViewById(root, id);
        // getResourceName turns the numeric ID into its package:type/entry name for the message,
        // and throws Resources.NotFoundException if the ID is not in the app's resources.
        if (batteryLevel == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131362477;
        // The included panel is found as a plain View and handed to SwipeListBinding.bind, so the
        // controlPanel field holds a binding, not a view. Any exception from that call propagates
        // out of this bind.
        View control_panel = ViewBindings.findChildViewById(root, id);
        if (control_panel == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        SwipeListBinding controlPanel = SwipeListBinding.bind(control_panel);

        id = 2131362807;
        FrameLayout leftFrame = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (leftFrame == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131362814;
        FrameLayout rightFrame = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (rightFrame == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131362977;
        // Seventeen icon lookups follow, each the same find, cast and null-check step.
        ImageView icon1 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363081;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363001;
        ImageView icon3 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363089;
        ImageView icon4 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363020;
        ImageView icon5 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon5 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363118;
        ImageView icon6 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon6 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363025;
        ImageView icon7 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon7 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363026;
        ImageView icon8 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon8 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363147;
        ImageView icon9 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon9 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363044;
        ImageView icon10 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon10 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363168;
        ImageView icon11 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon11 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363177;
        ImageView icon12 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon12 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363179;
        ImageView icon13 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon13 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363182;
        ImageView icon14 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon14 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363197;
        ImageView icon15 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon15 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363209;
        ImageView icon16 = (ImageView) ViewBindings.findChildViewById(root, id);
        if (icon16 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363075;
        ImageView icon17 = (ImageView) ViewBindings.findChildViewById(root, id);
        // After the last icon, the footer is the only LinearLayout child bound.
        if (icon17 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131363414;
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (footerLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast without a lookup. A root that is not a RelativeLayout fails here with
        // ClassCastException, after the earlier children were found but before the overlay and the
        // later views are checked.
        RelativeLayout contentLayout = (RelativeLayout) root;

        id = 2131364010;
        // Looked up below the root, so it is a different view from contentLayout even though both
        // are RelativeLayouts.
        RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (overlayLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364254;
        // The imported TouchView is only cast and stored; no listener is attached in this binding.
        TouchView joystick = (TouchView) ViewBindings.findChildViewById(root, id);
        if (joystick == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364271;
        // The two ruler bars use adjacent IDs and are looked up back to back; bind configures
        // neither.
        TimeRulerBar timelineBar = (TimeRulerBar) ViewBindings.findChildViewById(root, id);
        if (timelineBar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364272;
        TimeRulerBar zoomBar = (TimeRulerBar) ViewBindings.findChildViewById(root, id);
        if (zoomBar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364284;
        // Twelve label lookups follow in this fixed order. When one is missing, every earlier
        // child, including the nested control panel, has already been bound.
        TextView label1 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364321;
        TextView label2 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364650;
        TextView label3 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364686;
        TextView label4 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364451;
        TextView label5 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label5 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364794;
        TextView label6 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label6 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364475;
        TextView label7 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label7 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364824;
        TextView label8 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label8 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364511;
        TextView label9 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label9 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364512;
        TextView label10 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label10 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364894;
        TextView label11 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label11 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364573;
        TextView label12 = (TextView) ViewBindings.findChildViewById(root, id);
        if (label12 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = 2131364933;
        // The divider is a plain View, so only its presence is checked.
        View divider = ViewBindings.findChildViewById(root, id);
        if (divider == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // contentLayout is passed twice, as the first argument (rootView) and again as the 24th
        // (the contentLayout field).
        return new PlaybackPanelBinding(
                contentLayout,
                batteryLevel,
                controlPanel,
                leftFrame,
                rightFrame,
                icon1,
                icon2,
                icon3,
                icon4,
                icon5,
                icon6,
                icon7,
                icon8,
                icon9,
                icon10,
                icon11,
                icon12,
                icon13,
                icon14,
                icon15,
                icon16,
                icon17,
                footerLayout,
                contentLayout,
                overlayLayout,
                joystick,
                timelineBar,
                zoomBar,
                label1,
                label2,
                label3,
                label4,
                label5,
                label6,
                label7,
                label8,
                label9,
                label10,
                label11,
                label12,
                divider
        );
    }

    /**
     * Returns the stored root with the covariant RelativeLayout type; it is the same object as
     * contentLayout.
     */
    @Override
    public RelativeLayout getRoot() { return rootView; }
}
