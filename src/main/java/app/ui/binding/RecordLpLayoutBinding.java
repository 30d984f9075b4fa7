/*
 * Holds typed references to the child views of one inflated layout whose root is a LinearLayout,
 * so callers can reach each view through a field instead of repeated lookups. The static bind
 * method searches the given root for each child by resource ID in a fixed sequence and fails on
 * the first one it cannot find. Only when every lookup succeeds does it cast the root and pass all
 * the views to the private constructor, which stores them in final fields. getRoot then returns
 * the root view, for example to install it as the content of a screen or list item.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private, so every instance has all of
 * its fields filled.
 */
public final class RecordLpLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which declares the narrower LinearLayout
     * return type that the ViewBinding interface allows.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The three ConstraintLayout sections are found as descendants of the root, so the binding
     * holds no assumption about how they are nested inside it.
     */
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout middleLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * A ConstraintLayout Group holds no children of its own; changing its visibility or elevation
     * applies to every view it references in its parent ConstraintLayout.
     */
    @NonNull
    public final Group recordContentsLayout;

    @NonNull
    public final ImageView ivRecordLpIcon;
    @NonNull
    public final ImageView ivRecordLpUserIcon;
    @NonNull
    public final ImageView ivRecordLpGameIcon;

    /**
     * The dividers are bound as plain View because the binding needs no type-specific methods on
     * them, and bind therefore performs no cast for them.
     */
    @NonNull
    public final View divider0;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;

    /**
     * Checked state of these ToggleButtons lives in the views themselves; the binding only keeps
     * the references and adds no listeners.
     */
    @NonNull
    public final ToggleButton tbRecordLpRankType;
    @NonNull
    public final ToggleButton tbRecordLpUser;
    @NonNull
    public final ToggleButton tbRecordLpCode;

    /**
     * The numbering of these TextView fields follows the names they were given, not their order in
     * the layout or their position on screen.
     */
    @NonNull
    public final TextView tvRecordLp01;
    @NonNull
    public final TextView tvRecordLp02;

    @NonNull
    public final TextView tvRecordLp04;
    @NonNull
    public final TextView tvRecordLp05;
    @NonNull
    public final TextView tvRecordLp06;
    @NonNull
    public final TextView tvRecordLp07;
    @NonNull
    public final TextView tvRecordLp08;
    @NonNull
    public final TextView tvRecordLp09;
    @NonNull
    public final TextView tvRecordLp10;
    @NonNull
    public final TextView tvRecordLp11;


    /**
     * Takes every view already resolved and null-checked by bind, so it does no validation itself;
     * it only assigns each argument to the field of matching role.
     */
    private RecordLpLayoutBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ConstraintLayout topLayout,
            @NonNull ConstraintLayout middleLayout,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull Group contentsLayout,
            @NonNull ImageView ivRecordLpIcon,
            @NonNull ImageView ivRecordLpUserIcon,
            @NonNull ImageView ivRecordLpGameIcon,
            @NonNull View divider0,
            @NonNull View divider1,
            @NonNull View divider2,
            @NonNull View divider3,
            @NonNull View divider4,
            @NonNull ToggleButton tbRecordLpRankType,
            @NonNull ToggleButton tbRecordLpUser,
            @NonNull ToggleButton tbRecordLpCode,
            @NonNull TextView tvRecordLp01,
            @NonNull TextView tvRecordLp02,
            @NonNull TextView tvRecordLp04,
            @NonNull TextView tvRecordLp05,
            @NonNull TextView tvRecordLp06,
            @NonNull TextView tvRecordLp07,
            @NonNull TextView tvRecordLp08,
            @NonNull TextView tvRecordLp09,
            @NonNull TextView tvRecordLp10,
            @NonNull TextView tvRecordLp11
    ) {
        // The root is stored separately from the children because it is the argument passed to
        // bind, not the result of a lookup.
        this.rootLayout = rootLayout;

        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;

        // The parameter name differs from the field name, so this assignment is the one place that
        // links contentsLayout to recordContentsLayout.
        this.recordContentsLayout = contentsLayout;

        this.ivRecordLpIcon = ivRecordLpIcon;
        this.ivRecordLpUserIcon = ivRecordLpUserIcon;
        this.ivRecordLpGameIcon = ivRecordLpGameIcon;

        this.divider0 = divider0;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;

        this.tbRecordLpRankType = tbRecordLpRankType;
        this.tbRecordLpUser = tbRecordLpUser;
        this.tbRecordLpCode = tbRecordLpCode;

        this.tvRecordLp01 = tvRecordLp01;
        this.tvRecordLp02 = tvRecordLp02;

        this.tvRecordLp04 = tvRecordLp04;
        this.tvRecordLp05 = tvRecordLp05;
        this.tvRecordLp06 = tvRecordLp06;
        this.tvRecordLp07 = tvRecordLp07;
        this.tvRecordLp08 = tvRecordLp08;
        this.tvRecordLp09 = tvRecordLp09;
        this.tvRecordLp10 = tvRecordLp10;
        this.tvRecordLp11 = tvRecordLp11;

    }

    /**
     * Resolves each required child, in order, from a root view that was already inflated from the
     * matching layout. If the root is not a LinearLayout, the final cast throws ClassCastException
     * after all lookups have succeeded.
     */
    @NonNull
    public static RecordLpLayoutBinding bind(@NonNull View view) {
        // Reassigned before every lookup so that, when a lookup fails, the exception message names
        // the ID that was just searched for.
        int id;

        id = 2131362519;
        // findChildViewById returns null when no descendant carries the ID. A view that exists but
        // has another type makes the cast throw ClassCastException, whereas a null result passes
        // the cast and reaches the check below.
        ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (topLayout == null) {
            // getResourceName turns the numeric ID into its package, type and entry name, so the
            // message identifies the missing view in readable form. Because it throws here, no
            // partly filled binding is ever built.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131362520;
        ConstraintLayout middleLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        // Example: if the top section is found but this lookup returns null, bind stops here, and
        // the message carries the name of this second ID rather than the first.
        if (middleLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131362521;
        ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (bottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131362863;
        // A Group is a View subclass, so it can be found by ID and cast like any other child even
        // though it draws nothing.
        Group contentsLayout = (Group) ViewBindings.findChildViewById(view, id);
        if (contentsLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363048;
        ImageView ivRecordLpIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivRecordLpIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363049;
        ImageView ivRecordLpUserIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivRecordLpUserIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363050;
        ImageView ivRecordLpGameIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivRecordLpGameIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363236;
        // Without a cast, any View type found under this ID is accepted, so only its absence can
        // make bind fail.
        View divider0 = ViewBindings.findChildViewById(view, id);
        if (divider0 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363288;
        View divider1 = ViewBindings.findChildViewById(view, id);
        if (divider1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363289;
        View divider2 = ViewBindings.findChildViewById(view, id);
        if (divider2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363290;
        View divider3 = ViewBindings.findChildViewById(view, id);
        if (divider3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131363291;
        View divider4 = ViewBindings.findChildViewById(view, id);
        if (divider4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364177;
        // The same find, cast and null-check pattern repeats for each remaining view. The sequence
        // of lookups affects only which missing view gets reported first when several are absent.
        ToggleButton tbRecordLpRankType = (ToggleButton) ViewBindings.findChildViewById(view, id);
        if (tbRecordLpRankType == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364178;
        ToggleButton tbRecordLpUser = (ToggleButton) ViewBindings.findChildViewById(view, id);
        if (tbRecordLpUser == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364179;
        ToggleButton tbRecordLpCode = (ToggleButton) ViewBindings.findChildViewById(view, id);
        if (tbRecordLpCode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364286;
        // TextView lookups also accept subclasses such as Button, since the cast checks only that
        // the found view is a TextView.
        TextView tvRecordLp01 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp01 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364304;
        TextView tvRecordLp02 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp02 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364364;
        TextView tvRecordLp04 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp04 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364423;
        TextView tvRecordLp05 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp05 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364424;
        TextView tvRecordLp06 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp06 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364482;
        TextView tvRecordLp07 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp07 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364483;
        TextView tvRecordLp08 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp08 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364484;
        TextView tvRecordLp09 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp09 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364485;
        TextView tvRecordLp10 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = 2131364548;
        TextView tvRecordLp11 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRecordLp11 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root cast happens only after every child has been found, so a missing child is
        // reported even when the root has the wrong type.
        return new RecordLpLayoutBinding((LinearLayout) view, topLayout, middleLayout, bottomLayout, contentsLayout,
                ivRecordLpIcon, ivRecordLpUserIcon, ivRecordLpGameIcon,
                divider0, divider1, divider2, divider3, divider4,
                tbRecordLpRankType, tbRecordLpUser, tbRecordLpCode,
                tvRecordLp01, tvRecordLp02,
                tvRecordLp04, tvRecordLp05, tvRecordLp06, tvRecordLp07, tvRecordLp08,
                tvRecordLp09, tvRecordLp10, tvRecordLp11);
    }

    /**
     * Returns the same root instance passed to bind, so adding it to a parent or making it the
     * content view shows exactly the views this binding refers to.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
