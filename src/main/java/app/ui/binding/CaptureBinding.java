/*
 * Binds the views of the capture screen layout to typed fields in one immutable object. Callers
 * either inflate the layout through an inflate overload or pass an already inflated view to bind,
 * and both paths end in bind, which looks up each required child by ID in a fixed order. The first
 * ID that cannot be found stops the lookup and becomes a NullPointerException naming that
 * resource, so a returned binding has every field set. getRoot then hands back the view the
 * binding was built from.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.view.viewfinderview.ViewfinderView;

/**
 * Every field is final and set once by the private constructor, so instances only come from bind.
 */
public final class CaptureBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same view object as contentLayout,
     * since bind passes the root view for both.
     */
    private final ConstraintLayout rootLayout;

    public final Barrier barrier;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout innerLayout;

    public final FrameLayout overlayFrame;

    public final FrameLayout previewFrame;

    public final Group maskGroup;

    /**
     * A nested binding built from the top bar view, not the raw view itself.
     */
    public final StatusBarBinding topBar;

    public final TextView statusText;

    public final TextView hintText;

    public final TextView tvTypeBird;

    public final TextView tvScanLight;

    public final TextView tvTypeWifi;

    public final TextView tvType4g;

    public final TextView tvTypeLine;

    public final ViewfinderView viewfinder;

    /**
     * Private so that only bind, which has already found every view, can create an instance.
     */
    private CaptureBinding(ConstraintLayout rootLayout, Barrier barrier,
                           ConstraintLayout contentLayout, ConstraintLayout innerLayout,
                           FrameLayout overlayFrame, FrameLayout previewFrame, Group maskGroup,
                           StatusBarBinding topBar, TextView statusText, TextView hintText,
                           TextView tvTypeBird, TextView tvScanLight, TextView tvTypeWifi,
                           TextView tvType4g, TextView tvTypeLine, ViewfinderView viewfinder) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.innerLayout = innerLayout;
        this.overlayFrame = overlayFrame;
        this.previewFrame = previewFrame;
        this.maskGroup = maskGroup;
        this.topBar = topBar;
        this.statusText = statusText;
        this.hintText = hintText;
        this.tvTypeBird = tvTypeBird;
        this.tvScanLight = tvScanLight;
        this.tvTypeWifi = tvTypeWifi;
        this.tvType4g = tvType4g;
        this.tvTypeLine = tvTypeLine;
        this.viewfinder = viewfinder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CaptureBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaptureBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards keeps the returned
        // view the layout's own root rather than the parent, which bind then casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads finish here, so a layout missing a required child fails the same
        // way whether it was inflated or bound directly.
        return bind(root);
    }

    @NonNull
    public static CaptureBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported by name.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID that
        // was not found, skipping the return; for example, if the overlay frame is absent, id
        // equals R.id.overlay when control reaches the name lookup below.
        missingId: {
            id = R.id.bottomBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            // The root itself serves as the content layout, so it needs no lookup or null check.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.inner__layout;
            ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            id = R.id.overlay;
            FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
            if (overlayFrame == null) {
                break missingId;
            }

            id = R.id.preview;
            FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
            if (previewFrame == null) {
                break missingId;
            }

            id = R.id.scan_mask;
            Group maskGroup = ViewBindings.findChildViewById(rootView, id);
            if (maskGroup == null) {
                break missingId;
            }

            id = R.id.top__bar;
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            // StatusBarBinding receives the found top bar view rather than the root, so its own
            // lookups are scoped to that subtree.
            StatusBarBinding binding_topBar = StatusBarBinding.bind(topBar);

            id = R.id.capture_mask_center_tip;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.capture_mask_top_tip;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.tv_type_bird;
            TextView tvTypeBird = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeBird == null) {
                break missingId;
            }

            id = R.id.tv_scan_light;
            TextView tvScanLight = ViewBindings.findChildViewById(rootView, id);
            if (tvScanLight == null) {
                break missingId;
            }

            id = R.id.tv_type_wifi;
            TextView tvTypeWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeWifi == null) {
                break missingId;
            }

            id = R.id.tv_type_4g;
            TextView tvType4g = ViewBindings.findChildViewById(rootView, id);
            if (tvType4g == null) {
                break missingId;
            }

            id = R.id.tv_type_line;
            TextView tvTypeLine = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeLine == null) {
                break missingId;
            }

            id = R.id.viewfinder_view;
            ViewfinderView viewfinder = ViewBindings.findChildViewById(rootView, id);
            if (viewfinder == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, so no field of the new binding
            // is null.
            return new CaptureBinding((ConstraintLayout) rootView, barrier, contentLayout,
                    innerLayout, overlayFrame, previewFrame, maskGroup, binding_topBar, statusText,
                    hintText, tvTypeBird, tvScanLight, tvTypeWifi, tvType4g, tvTypeLine, viewfinder);
        }
        // Reached only through a break; getResourceName turns the failed ID into its full resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
