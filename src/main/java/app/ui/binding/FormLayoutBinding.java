/*
 * Gives typed access to the views of a form layout rooted at a ConstraintLayout: text inputs, a
 * commit button, two constraint Groups, icons, several text views and a nested StatusBarBinding
 * for the header. Callers either inflate the layout through one of the two inflate methods or pass
 * an existing tree to bind. Both paths end in bind, which looks up each child by id and stops with
 * a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding class.
 */
public final class FormLayoutBinding implements ViewBinding {
    /**
     * Layout root returned by getRoot; unlike formLayout it is not looked up by id but cast from
     * the view passed to bind.
     */
    private final ConstraintLayout rootLayout;
    public final Button btnCommit;
    public final ConstraintLayout formLayout;
    public final EditText nameInput;
    public final EditText emailInput;
    /**
     * ConstraintLayout Group helpers: setting visibility on a Group applies it to the views it
     * references. bind requires both Groups to be present.
     */
    public final Group primaryGroup;
    public final Group secondaryGroup;
    public final ImageView ivArrowCode;
    public final ImageView ivHidePwdNew;
    public final LinearLayout buttonRow;
    public final EditText noteInput;
    public final TextView sendCode;
    /**
     * Nested binding for the header child, built inside bind from the view found under its id.
     */
    public final StatusBarBinding headerBinding;
    public final TextView errorText;
    public final TextView hintText;
    public final TextView tvDialingCode;
    public final TextView counterText;

    private FormLayoutBinding(ConstraintLayout rootLayout, Button btnCommit,
            ConstraintLayout formLayout, EditText nameInput, EditText emailInput,
            Group primaryGroup, Group secondaryGroup, ImageView ivArrowCode, ImageView ivHidePwdNew,
            LinearLayout buttonRow, EditText noteInput, TextView sendCode,
            StatusBarBinding headerBinding, TextView errorText, TextView hintText,
            TextView tvDialingCode, TextView counterText) {
        this.rootLayout = rootLayout;
        this.btnCommit = btnCommit;
        this.formLayout = formLayout;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.ivArrowCode = ivArrowCode;
        this.ivHidePwdNew = ivHidePwdNew;
        this.buttonRow = buttonRow;
        this.noteInput = noteInput;
        this.sendCode = sendCode;
        this.headerBinding = headerBinding;
        this.errorText = errorText;
        this.hintText = hintText;
        this.tvDialingCode = tvDialingCode;
        this.counterText = counterText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and is not attached
     * anywhere.
     */
    public static FormLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the inflater returns the layout's own root, which bind
     * needs. A non-null parent still supplies layout params, and attaching is then done by hand.
     */
    public static FormLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558451, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null for this call.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is set before its lookup so that a failure reports that id. The root must be a
     * ConstraintLayout for the final cast to succeed.
     */
    public static FormLayoutBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Leaving this block by break skips the return and falls through to the error path below.
        missingId: {
            id = 2131362365;
            Button btnCommit = ViewBindings.findChildViewById(rootView, id);
            if (btnCommit == null) {
                break missingId;
            }

            id = 2131362509;
            // A ConstraintLayout nested under the root, distinct from rootLayout even though both
            // share the type.
            ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            id = 2131362694;
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = 2131362698;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = 2131362855;
            Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (primaryGroup == null) {
                break missingId;
            }

            id = 2131362858;
            Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryGroup == null) {
                break missingId;
            }

            id = 2131362989;
            ImageView ivArrowCode = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowCode == null) {
                break missingId;
            }

            id = 2131363131;
            ImageView ivHidePwdNew = ViewBindings.findChildViewById(rootView, id);
            if (ivHidePwdNew == null) {
                break missingId;
            }

            id = 2131363340;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = 2131363761;
            EditText noteInput = ViewBindings.findChildViewById(rootView, id);
            if (noteInput == null) {
                break missingId;
            }

            id = 2131364076;
            TextView sendCode = ViewBindings.findChildViewById(rootView, id);
            if (sendCode == null) {
                break missingId;
            }

            id = 2131364251;
            // Found as a plain View first, so a missing header breaks out before
            // StatusBarBinding.bind is called on it.
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            StatusBarBinding headerBinding = StatusBarBinding.bind(headerView);

            id = 2131364342;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = 2131364343;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131364362;
            TextView tvDialingCode = ViewBindings.findChildViewById(rootView, id);
            if (tvDialingCode == null) {
                break missingId;
            }

            id = 2131364478;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new FormLayoutBinding((ConstraintLayout) rootView, btnCommit, formLayout,
                    nameInput, emailInput, primaryGroup, secondaryGroup, ivArrowCode, ivHidePwdNew,
                    buttonRow, noteInput, sendCode, headerBinding, errorText, hintText, tvDialingCode,
                    counterText);
        }
        // id still holds the value from the failed lookup, so the resource name resolved here
        // identifies exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
