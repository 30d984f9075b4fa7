/*
 * Holds typed references to every view of a control-panel layout whose root is a RelativeLayout.
 * Callers reach its buttons, text views, the joystick TouchView and the two TimeRulerBar views
 * without repeating id lookups. The only factory is bind. It takes a view tree inflated elsewhere,
 * looks up each required child by resource id in a fixed order, wraps the header child in its own
 * SwipeListBinding, and passes everything to the private constructor. A missing child stops
 * binding with a NullPointerException naming that id, so an instance exists only when every lookup
 * succeeded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.customviews.timeruler.TimeRulerBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding class.
 */
public final class ControlPanelBinding implements ViewBinding {
    /**
     * The layout root, kept private and exposed through getRoot; it is the same object as
     * overlayLayout.
     */
    private final RelativeLayout rootLayout;
    public final BatteryLevelView batteryView;
    /**
     * Nested binding built over the header child view, so views inside that subtree are reached
     * through this object rather than through fields here.
     */
    public final SwipeListBinding panelHeader;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    public final ImageView powerButton;
    public final ImageView lockButton;
    public final ImageView micButton;
    public final ImageView speakerButton;
    public final ImageView cameraButton;
    public final ImageView recordButton;
    public final ImageView snapshotButton;
    public final ImageView zoomInButton;
    public final ImageView zoomOutButton;
    public final ImageView panLeftButton;
    public final ImageView panRightButton;
    public final ImageView tiltUpButton;
    public final ImageView tiltDownButton;
    public final ImageView presetButton;
    public final LinearLayout controlRow;
    /**
     * Not looked up by id: bind casts the root view itself into this field, so it refers to the
     * same RelativeLayout that getRoot returns.
     */
    public final RelativeLayout overlayLayout;
    public final RelativeLayout footerLayout;
    public final TouchView joystickView;
    /**
     * Two separate ruler bars that bind looks up under two adjacent ids, so swapping those ids
     * would swap which bar each field holds.
     */
    public final TimeRulerBar timeRulerMain;
    public final TimeRulerBar timeRulerSub;
    public final TextView dayText;
    public final TextView hourText;
    public final TextView minuteText;
    public final TextView secondText;
    public final TextView rangeStartText;
    public final TextView rangeEndText;
    public final TextView speedText;
    public final TextView modeText;
    public final TextView statusText;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView captionText;
    public final View dividerView;

    /**
     * Private, so instances come only from bind; it stores each argument unchanged and does no
     * checking, relying on bind to pass only views it has found.
     */
    private ControlPanelBinding(RelativeLayout rootLayout, BatteryLevelView batteryView,
            SwipeListBinding panelHeader, FrameLayout topFrame, FrameLayout bottomFrame,
            ImageView powerButton, ImageView lockButton, ImageView micButton,
            ImageView speakerButton, ImageView cameraButton, ImageView recordButton,
            ImageView snapshotButton, ImageView zoomInButton, ImageView zoomOutButton,
            ImageView panLeftButton, ImageView panRightButton, ImageView tiltUpButton,
            ImageView tiltDownButton, ImageView presetButton, LinearLayout controlRow,
            RelativeLayout overlayLayout, RelativeLayout footerLayout, TouchView joystickView,
            TimeRulerBar timeRulerMain, TimeRulerBar timeRulerSub, TextView dayText,
            TextView hourText, TextView minuteText, TextView secondText, TextView rangeStartText,
            TextView rangeEndText, TextView speedText, TextView modeText, TextView statusText,
            TextView valueText, TextView unitText, TextView captionText, View dividerView) {
        this.rootLayout = rootLayout;
        this.batteryView = batteryView;
        this.panelHeader = panelHeader;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.powerButton = powerButton;
        this.lockButton = lockButton;
        this.micButton = micButton;
        this.speakerButton = speakerButton;
        this.cameraButton = cameraButton;
        this.recordButton = recordButton;
        this.snapshotButton = snapshotButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.panLeftButton = panLeftButton;
        this.panRightButton = panRightButton;
        this.tiltUpButton = tiltUpButton;
        this.tiltDownButton = tiltDownButton;
        this.presetButton = presetButton;
        this.controlRow = controlRow;
        this.overlayLayout = overlayLayout;
        this.footerLayout = footerLayout;
        this.joystickView = joystickView;
        this.timeRulerMain = timeRulerMain;
        this.timeRulerSub = timeRulerSub;
        this.dayText = dayText;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.secondText = secondText;
        this.rangeStartText = rangeStartText;
        this.rangeEndText = rangeEndText;
        this.speedText = speedText;
        this.modeText = modeText;
        this.statusText = statusText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.captionText = captionText;
        this.dividerView = dividerView;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
     * methods without casting.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Expects a view tree already inflated from the matching layout, since bind is this class's
     * only factory. The root must be a RelativeLayout or the casts below throw ClassCastException.
     * Each lookup searches only the root's descendants, which is why the root itself is cast
     * rather than looked up.
     */
    public static ControlPanelBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Labeled block: every failed lookup leaves it through break, skipping the return, so
        // control reaches the code after the block only when some view is missing.
        missingId: {
            // id is set before each lookup so that on a break it still holds the id that failed;
            // for example, if this lookup succeeds and the next returns null, the message reports
            // the second id.
            id = 2131362327;
            BatteryLevelView batteryView = ViewBindings.findChildViewById(rootView, id);
            if (batteryView == null) {
                break missingId;
            }

            id = 2131362477;
            // The header is found as a plain View first because the nested binding is built from
            // it; a null here breaks out before SwipeListBinding.bind is ever called.
            View panelHeatView = ViewBindings.findChildViewById(rootView, id);
            if (panelHeatView == null) {
                break missingId;
            }
            // Creates the nested binding over the header subtree, which resolves that subtree's
            // own children.
            SwipeListBinding panelHeader = SwipeListBinding.bind(panelHeatView);

            id = 2131362807;
            FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
            if (topFrame == null) {
                break missingId;
            }

            id = 2131362814;
            FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
            if (bottomFrame == null) {
                break missingId;
            }

            id = 2131362977;
            // findChildViewById is generic, so the result is cast to ImageView on assignment; a
            // view of another class under this id throws ClassCastException instead of breaking
            // out.
            ImageView powerButton = ViewBindings.findChildViewById(rootView, id);
            if (powerButton == null) {
                break missingId;
            }

            id = 2131363081;
            ImageView lockButton = ViewBindings.findChildViewById(rootView, id);
            if (lockButton == null) {
                break missingId;
            }

            id = 2131363089;
            ImageView micButton = ViewBindings.findChildViewById(rootView, id);
            if (micButton == null) {
                break missingId;
            }

            id = 2131363020;
            ImageView speakerButton = ViewBindings.findChildViewById(rootView, id);
            if (speakerButton == null) {
                break missingId;
            }

            id = 2131363118;
            ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraButton == null) {
                break missingId;
            }

            id = 2131363147;
            ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            id = 2131363044;
            ImageView snapshotButton = ViewBindings.findChildViewById(rootView, id);
            if (snapshotButton == null) {
                break missingId;
            }

            id = 2131363168;
            ImageView zoomInButton = ViewBindings.findChildViewById(rootView, id);
            if (zoomInButton == null) {
                break missingId;
            }

            id = 2131363177;
            ImageView zoomOutButton = ViewBindings.findChildViewById(rootView, id);
            if (zoomOutButton == null) {
                break missingId;
            }

            id = 2131363179;
            ImageView panLeftButton = ViewBindings.findChildViewById(rootView, id);
            if (panLeftButton == null) {
                break missingId;
            }

            id = 2131363182;
            ImageView panRightButton = ViewBindings.findChildViewById(rootView, id);
            if (panRightButton == null) {
                break missingId;
            }

            id = 2131363197;
            ImageView tiltUpButton = ViewBindings.findChildViewById(rootView, id);
            if (tiltUpButton == null) {
                break missingId;
            }

            id = 2131363209;
            ImageView tiltDownButton = ViewBindings.findChildViewById(rootView, id);
            if (tiltDownButton == null) {
                break missingId;
            }

            id = 2131363075;
            ImageView presetButton = ViewBindings.findChildViewById(rootView, id);
            if (presetButton == null) {
                break missingId;
            }

            id = 2131363414;
            LinearLayout controlRow = ViewBindings.findChildViewById(rootView, id);
            if (controlRow == null) {
                break missingId;
            }

            // The root is reused rather than looked up, since findChildViewById does not match the
            // root itself. This cast is where a root that is not a RelativeLayout first fails,
            // after all earlier lookups have already run.
            RelativeLayout overlayLayout = (RelativeLayout) rootView;

            id = 2131364010;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131364254;
            TouchView joystickView = ViewBindings.findChildViewById(rootView, id);
            if (joystickView == null) {
                break missingId;
            }

            id = 2131364271;
            TimeRulerBar timeRulerMain = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerMain == null) {
                break missingId;
            }

            id = 2131364272;
            TimeRulerBar timeRulerSub = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerSub == null) {
                break missingId;
            }

            id = 2131364284;
            TextView dayText = ViewBindings.findChildViewById(rootView, id);
            if (dayText == null) {
                break missingId;
            }

            id = 2131364321;
            TextView hourText = ViewBindings.findChildViewById(rootView, id);
            if (hourText == null) {
                break missingId;
            }

            id = 2131364650;
            TextView minuteText = ViewBindings.findChildViewById(rootView, id);
            if (minuteText == null) {
                break missingId;
            }

            id = 2131364686;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131364451;
            TextView rangeStartText = ViewBindings.findChildViewById(rootView, id);
            if (rangeStartText == null) {
                break missingId;
            }

            id = 2131364794;
            TextView rangeEndText = ViewBindings.findChildViewById(rootView, id);
            if (rangeEndText == null) {
                break missingId;
            }

            id = 2131364475;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            id = 2131364824;
            TextView modeText = ViewBindings.findChildViewById(rootView, id);
            if (modeText == null) {
                break missingId;
            }

            id = 2131364511;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131364512;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131364894;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = 2131364573;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = 2131364933;
            // Declared as plain View, so any widget class with this id is accepted here, unlike
            // the typed lookups above.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast again for the private
            // rootLayout field, giving it and overlayLayout the same object.
            return new ControlPanelBinding((RelativeLayout) rootView, batteryView, panelHeader,
                    topFrame, bottomFrame, powerButton, lockButton, micButton, speakerButton,
                    cameraButton, recordButton, snapshotButton, zoomInButton, zoomOutButton,
                    panLeftButton, panRightButton, tiltUpButton, tiltDownButton, presetButton,
                    controlRow, overlayLayout, footerLayout, joystickView, timeRulerMain,
                    timeRulerSub, dayText, hourText, minuteText, secondText, rangeStartText,
                    rangeEndText, speedText, modeText, statusText, valueText, unitText, captionText,
                    dividerView);
        }
        // Runs only after a break; getResourceName turns the numeric id into its resource name for
        // the message, and itself throws Resources.NotFoundException if the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws an unchecked exception, so callers of bind are not forced to handle it; the
        // message carries the name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
