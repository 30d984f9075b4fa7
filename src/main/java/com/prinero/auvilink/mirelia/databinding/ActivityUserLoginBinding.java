/*
 * Binds the views of the activity_user_login layout to typed fields, so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which end in bind, or pass an existing root view straight to bind. bind resolves each
 * required child id in a fixed sequence and throws at the first one that is missing. Otherwise it
 * passes every view to the private constructor. The root must be a LinearLayout, and the head_bar
 * child is wrapped in its own IncludeHeadBarBinding.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;
import com.prinero.customviews.statusbar.NavigationBarView;

public final class ActivityUserLoginBinding implements ViewBinding {
     /**
      * Every public view field is final and is assigned once by the constructor. bind throws
      * before construction when any lookup fails, so none of these fields is null on an instance
      * built by bind.
      */
     public final ImageView accountClearIcon;

     public final EditText accountInput;

     public final CheckBox agreementCheckBox;

     public final TextView agreementText;

     public final ImageView appleLoginIcon;

     public final TextView forgotPasswordText;

     public final ImageView closeIcon;

     public final ImageView countryCodeIcon;

     public final ImageView eyeIcon;

     public final ImageView facebookLoginIcon;

     public final ImageView googleLoginIcon;

     /**
      * Holds the IncludeHeadBarBinding that bind builds from the head_bar child, not the child
      * view itself.
      */
     public final IncludeHeadBarBinding headBar;

     public final Button loginButton;

     public final NavigationBarView navigationBar;

     public final EditText passwordInput;

     public final ImageView passwordToggleIcon;

     public final TextView privacyText;

     public final ImageView qqLoginIcon;

     public final CheckBox rememberCheckBox;

     public final LinearLayout registerLayout;

     public final TextView registerText;

     /**
      * Kept private and exposed through getRoot; it is the very view handed to bind, cast to
      * LinearLayout, not a looked-up child.
      */
     private final LinearLayout rootView;

     public final LinearLayout forgotPasswordLayout;

     public final LinearLayout thirdPartyLoginLayout;

     public final TextView titleText;

     public final ImageView wechatLoginIcon;

    /**
     * Only bind calls this private constructor, so an instance exists only when every lookup
     * succeeded. The parameter order differs from the field declaration order, and many parameters
     * share a type, so the positional call in bind must match this list exactly. Swapping, say,
     * qqLoginIcon and wechatLoginIcon would still compile but would wire each field to the other
     * view.
     */
    private ActivityUserLoginBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull CheckBox rememberCheckBox,
            @androidx.annotation.NonNull Button loginButton,
            @androidx.annotation.NonNull CheckBox agreementCheckBox,
            @androidx.annotation.NonNull EditText accountInput,
            @androidx.annotation.NonNull EditText passwordInput,
            @androidx.annotation.NonNull ImageView accountClearIcon,
            @androidx.annotation.NonNull ImageView passwordToggleIcon,
            @androidx.annotation.NonNull ImageView countryCodeIcon,
            @androidx.annotation.NonNull ImageView qqLoginIcon,
            @androidx.annotation.NonNull ImageView wechatLoginIcon,
            @androidx.annotation.NonNull ImageView googleLoginIcon,
            @androidx.annotation.NonNull ImageView appleLoginIcon,
            @androidx.annotation.NonNull ImageView facebookLoginIcon,
            @androidx.annotation.NonNull ImageView closeIcon,
            @androidx.annotation.NonNull ImageView eyeIcon,
            @androidx.annotation.NonNull LinearLayout thirdPartyLoginLayout,
            @androidx.annotation.NonNull LinearLayout registerLayout,
            @androidx.annotation.NonNull LinearLayout forgotPasswordLayout,
            @androidx.annotation.NonNull IncludeHeadBarBinding headBar,
            @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull TextView registerText,
            @androidx.annotation.NonNull TextView forgotPasswordText, @androidx.annotation.NonNull TextView agreementText,
            @androidx.annotation.NonNull TextView privacyText,
            @androidx.annotation.NonNull NavigationBarView navigationBar) {
        this.rootView = rootView;
        this.rememberCheckBox = rememberCheckBox;
        this.loginButton = loginButton;
        this.agreementCheckBox = agreementCheckBox;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.accountClearIcon = accountClearIcon;
        this.passwordToggleIcon = passwordToggleIcon;
        this.countryCodeIcon = countryCodeIcon;
        this.qqLoginIcon = qqLoginIcon;
        this.wechatLoginIcon = wechatLoginIcon;
        this.googleLoginIcon = googleLoginIcon;
        this.appleLoginIcon = appleLoginIcon;
        this.facebookLoginIcon = facebookLoginIcon;
        this.closeIcon = closeIcon;
        this.eyeIcon = eyeIcon;
        this.thirdPartyLoginLayout = thirdPartyLoginLayout;
        this.registerLayout = registerLayout;
        this.forgotPasswordLayout = forgotPasswordLayout;
        this.headBar = headBar;
        this.titleText = titleText;
        this.registerText = registerText;
        this.forgotPasswordText = forgotPasswordText;
        this.agreementText = agreementText;
        this.privacyText = privacyText;
        this.navigationBar = navigationBar;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        // Returns the view given to bind, which for the inflate methods is the freshly inflated
        // layout root.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityUserLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the returned root has no parent and gets no layout
        // params from one; the caller must add it to a window or container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityUserLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it, while the fixed false stops
        // the inflater from attaching. Attachment is done below, so that inflate returns the
        // layout's own root rather than the parent and bind receives that root.
        View root = inflater.inflate((int)(R.layout.activity_user_login), parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly; a null parent with true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so if a required view is missing the exception comes only
        // after the root has already been added to parent.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityUserLoginBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed and the message below can name it.
        int id;
        // Each step stores the next id, looks it up under rootView and breaks out on null, so the
        // first missing view ends the search and later ids are never checked. For example, if
        // remember_check_box is found but login_button is not, id holds R.id.login_button at the
        // break and the thrown message names that resource.
        missingId: {
            id = R.id.remember_check_box;
            // findChildViewById returns its result typed to the receiving variable, so a view with
            // this id but of another class throws ClassCastException rather than taking the null
            // break.
            CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rememberCheckBox == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.agreement_check_box;
            CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreementCheckBox == null) {
                break missingId;
            }

            id = R.id.account_input;
            EditText accountInput = ViewBindings.findChildViewById(rootView, id);
            if (accountInput == null) {
                break missingId;
            }

            id = R.id.password_input;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.account_clear_icon;
            ImageView accountClearIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountClearIcon == null) {
                break missingId;
            }

            id = R.id.password_toggle_icon;
            ImageView passwordToggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (passwordToggleIcon == null) {
                break missingId;
            }

            id = R.id.country_code_icon;
            ImageView countryCodeIcon = ViewBindings.findChildViewById(rootView, id);
            if (countryCodeIcon == null) {
                break missingId;
            }

            id = R.id.qq_login_icon;
            ImageView qqLoginIcon = ViewBindings.findChildViewById(rootView, id);
            if (qqLoginIcon == null) {
                break missingId;
            }

            id = R.id.wechat_login_icon;
            ImageView wechatLoginIcon = ViewBindings.findChildViewById(rootView, id);
            if (wechatLoginIcon == null) {
                break missingId;
            }

            id = R.id.google_login_icon;
            ImageView googleLoginIcon = ViewBindings.findChildViewById(rootView, id);
            if (googleLoginIcon == null) {
                break missingId;
            }

            id = R.id.apple_login_icon;
            ImageView appleLoginIcon = ViewBindings.findChildViewById(rootView, id);
            if (appleLoginIcon == null) {
                break missingId;
            }

            id = R.id.facebook_login_icon;
            ImageView facebookLoginIcon = ViewBindings.findChildViewById(rootView, id);
            if (facebookLoginIcon == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.eye_icon;
            ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
            if (eyeIcon == null) {
                break missingId;
            }

            id = R.id.third_party_login_layout;
            LinearLayout thirdPartyLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdPartyLoginLayout == null) {
                break missingId;
            }

            id = R.id.register_layout;
            LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
            if (registerLayout == null) {
                break missingId;
            }

            id = R.id.forgot_password_layout;
            LinearLayout forgotPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordLayout == null) {
                break missingId;
            }

            id = R.id.head_bar;
            // head_bar is fetched as a plain View because only its IncludeHeadBarBinding is
            // stored. The null check must come first, since the found view is then passed to
            // IncludeHeadBarBinding.bind.
            View headBar = ViewBindings.findChildViewById(rootView, id);
            if (headBar == null) {
                break missingId;
            }
            // Any exception thrown inside IncludeHeadBarBinding.bind propagates from here before
            // the remaining lookups run.
            IncludeHeadBarBinding binding_headBar = IncludeHeadBarBinding.bind(headBar);

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.register_text;
            TextView registerText = ViewBindings.findChildViewById(rootView, id);
            if (registerText == null) {
                break missingId;
            }

            id = R.id.forgot_password_text;
            TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordText == null) {
                break missingId;
            }

            id = R.id.agreement_text;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }

            id = R.id.privacy_text;
            TextView privacyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyText == null) {
                break missingId;
            }

            id = R.id.navigation_bar;
            NavigationBarView navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only now, after all lookups; a root of any other
            // class throws ClassCastException at this point. The arguments follow the
            // constructor's parameter order, not the field order.
            return new ActivityUserLoginBinding((LinearLayout) rootView, rememberCheckBox, loginButton,
                    agreementCheckBox, accountInput, passwordInput, accountClearIcon, passwordToggleIcon,
                    countryCodeIcon, qqLoginIcon, wechatLoginIcon, googleLoginIcon, appleLoginIcon,
                    facebookLoginIcon, closeIcon, eyeIcon, thirdPartyLoginLayout, registerLayout,
                    forgotPasswordLayout, binding_headBar, titleText, registerText, forgotPasswordText,
                    agreementText, privacyText, navigationBar);
        }
        // getResourceName turns the numeric id into its full resource name for the message; for a
        // failed privacy_text lookup, the text ends in id/privacy_text.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
