package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The login form (layout form): account and password fields, the remember/agree row, the region,
 * register, forgot-password and third-party entries, and the bar shown when binding a third-party
 * login. The fields carry the names UserLoginActivity reads; the ids are those its onClick tells
 * apart.
 */
public final class FormBinding3 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox rememberCheckBox;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  /** Fills in a test account (emailOrPhone); only test builds listen to it. */
  @NonNull
  public final ImageView iconOne;

  /** Clears both fields (cleanName). */
  @NonNull
  public final ImageView iconTwo;

  /** QQ login. */
  @NonNull
  public final ImageView iconFour;

  /** WeChat login. */
  @NonNull
  public final ImageView iconFive;

  /** The logo, tapped six times for the test-mode password. */
  @NonNull
  public final ImageView iconSix;

  /** Covers the form until the privacy terms are accepted (query). */
  @NonNull
  public final ImageView iconTen;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final ThirdBindBar toolbar;

  /** The agreement and privacy links. */
  @NonNull
  public final TextView labelOne;

  /** The region (countryCodeName). */
  @NonNull
  public final TextView labelTwo;

  /** Register. */
  @NonNull
  public final TextView labelFour;

  /** Forgot password. */
  @NonNull
  public final TextView labelFive;

  /** The bar shown when a third-party login is being bound to an account. */
  public static final class ThirdBindBar {
    @NonNull
    public final LinearLayout thirdBindLayout;

    @NonNull
    public final TextView thirdBindTitle;

    /** Leaves the bind (cancel). */
    @NonNull
    public final ImageView thirdBindButton;

    ThirdBindBar(@NonNull LinearLayout thirdBindLayout, @NonNull TextView thirdBindTitle,
        @NonNull ImageView thirdBindButton) {
      this.thirdBindLayout = thirdBindLayout;
      this.thirdBindTitle = thirdBindTitle;
      this.thirdBindButton = thirdBindButton;
    }
  }

  private FormBinding3(@NonNull FrameLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.rememberCheckBox = (CheckBox) views[0];
    this.submitButton = (Button) views[1];
    this.nameInput = (EditText) views[2];
    this.emailInput = (EditText) views[3];
    this.iconOne = (ImageView) views[4];
    this.iconTwo = (ImageView) views[5];
    this.iconFour = (ImageView) views[6];
    this.iconFive = (ImageView) views[7];
    this.iconSix = (ImageView) views[8];
    this.iconTen = (ImageView) views[9];
    this.rowThree = (LinearLayout) views[10];
    this.toolbar = new ThirdBindBar((LinearLayout) views[11], (TextView) views[12], (ImageView) views[13]);
    this.labelOne = (TextView) views[14];
    this.labelTwo = (TextView) views[15];
    this.labelFour = (TextView) views[16];
    this.labelFive = (TextView) views[17];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in field order; the first one missing is named in the exception. */
  @NonNull
  public static FormBinding3 bind(@NonNull View rootView) {
    int[] ids = {R.id.remember_check, R.id.buttonLogin, R.id.et_login_account, R.id.et_login_password,
        R.id.emailOrPhone, R.id.cleanName, R.id.qq, R.id.wechat, R.id.iv_login_icon, R.id.query,
        R.id.remember_row, R.id.third_bind_layout, R.id.third_bind_title, R.id.cancel,
        R.id.tv_policy, R.id.countryCodeName, R.id.register, R.id.forgetPassword};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new FormBinding3((FrameLayout) rootView, views);
  }
}
