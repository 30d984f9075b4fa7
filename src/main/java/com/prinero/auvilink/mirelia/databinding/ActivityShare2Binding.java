/*
 * Binds the activity_share2 layout into eleven typed public fields plus the ConstraintLayout root.
 * inflate creates the tree and calls bind, which looks up each required child by ID in a fixed
 * order, turns the setting_head include into a nested IncludeHeadBarBinding and passes all results
 * positionally to the private constructor. Any missing ID throws a NullPointerException naming
 * that resource before a binding object exists. Because several arguments share a type, only the
 * order of arguments in the constructor call decides which view lands in which field.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityShare2Binding implements ViewBinding {
    @NonNull private final ConstraintLayout root;

    /**
     * A ConstraintLayout Group found under the group ID; it is looked up and null-checked like any
     * other child.
     */
    @NonNull public final Group group;
    /**
     * Comes from the setting_head include, not a head_bar ID, and is wrapped by
     * IncludeHeadBarBinding.bind.
     */
    @NonNull public final IncludeHeadBarBinding headBar;
    @NonNull public final TextView tvCountryCode;
    @NonNull public final TextView labelThree;
    @NonNull public final TextView labelTwo;
    /**
     * Bound from the recyclerView ID.
     */
    @NonNull public final RecyclerView rvShared;
    @NonNull public final Button btnAdd;
    @NonNull public final Button btnAddFast;
    /**
     * Bound from the imageView ID.
     */
    @NonNull public final ImageView countryCodePicker;
    @NonNull public final EditText etNickName;
    @NonNull public final EditText etAccount;

    /**
     * Takes views in a different order from the field declarations; with three TextView, two
     * Button and two EditText parameters, a swapped argument in bind compiles but puts a view in
     * the wrong field.
     */
    private ActivityShare2Binding(
            @NonNull ConstraintLayout root,
            @NonNull Button btnAdd,
            @NonNull Button btnAddFast,
            @NonNull EditText etAccount,
            @NonNull EditText etNickName,
            @NonNull Group group,
            @NonNull ImageView countryCodePicker,
            @NonNull RecyclerView rvShared,
            @NonNull IncludeHeadBarBinding headBar,
            @NonNull TextView tvCountryCode,
            @NonNull TextView labelThree,
            @NonNull TextView labelTwo) {
        this.root = root;
        this.btnAdd = btnAdd;
        this.btnAddFast = btnAddFast;
        this.etAccount = etAccount;
        this.etNickName = etNickName;
        this.group = group;
        this.countryCodePicker = countryCodePicker;
        this.rvShared = rvShared;
        this.headBar = headBar;
        this.tvCountryCode = tvCountryCode;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
    }

    @NonNull
    public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving the caller to place the root
        // view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShare2Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // The inflater is passed false, so only addView attaches; with attach true the parent must
        // be non-null.
        View root = inflater.inflate(R.layout.activity_share2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityShare2Binding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so each exception message names the resource that
        // just failed to resolve.
        int id;
        // Lookups run top to bottom and stop at the first failure; with both button_3 and
        // textView3 absent, the exception names button_3 and textView3 is never checked.
        id = R.id.button_2;
        // Local names follow the layout IDs, not the field names; the renaming happens only
        // through argument position in the constructor call.
        Button button2 = ViewBindings.findChildViewById(rootView, id);
        if (button2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.button_3;
        Button button3 = ViewBindings.findChildViewById(rootView, id);
        if (button3 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.editText;
        EditText editText = ViewBindings.findChildViewById(rootView, id);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.editText_2;
        EditText editText2 = ViewBindings.findChildViewById(rootView, id);
        if (editText2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // A missing Group fails the whole bind just as a missing widget does, even though a Group
        // draws nothing itself.
        id = R.id.group;
        Group group = ViewBindings.findChildViewById(rootView, id);
        if (group == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.imageView;
        ImageView countryCodePicker = ViewBindings.findChildViewById(rootView, id);
        if (countryCodePicker == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.recyclerView;
        RecyclerView rvShared = ViewBindings.findChildViewById(rootView, id);
        if (rvShared == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.setting_head;
        // The include is found as a plain View and null-checked before wrapping, so a missing
        // include is reported as setting_head rather than failing inside the nested bind.
        View settingHeadView = ViewBindings.findChildViewById(rootView, id);
        if (settingHeadView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        IncludeHeadBarBinding settingHead = IncludeHeadBarBinding.bind(settingHeadView);

        id = R.id.textView15;
        TextView textView15 = ViewBindings.findChildViewById(rootView, id);
        if (textView15 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.textView2;
        TextView textView2 = ViewBindings.findChildViewById(rootView, id);
        if (textView2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.textView3;
        TextView textView3 = ViewBindings.findChildViewById(rootView, id);
        if (textView3 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The mapping is positional. button_2 goes to btnAdd, button_3 to btnAddFast,
        // editText to etAccount and editText_2 to etNickName. textView15 goes to tvCountryCode,
        // textView2 to labelThree and textView3 to labelTwo, so the label numbers do not follow
        // the ID numbers.
        return new ActivityShare2Binding(
                (ConstraintLayout) rootView,
                button2, button3,
                editText, editText2,
                group, countryCodePicker, rvShared,
                settingHead,
                textView15, textView2, textView3);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that bind received, cast to ConstraintLayout.
        return root;
    }
}
