/*
 * Binds a ConstraintLayout screen that holds a toggle, a scroll view, several LinearLayout rows,
 * text labels and an included status bar. Both inflate overloads lead to bind. bind looks up
 * fifteen children in a fixed order and stops at the first one that is absent. The included status
 * bar is wrapped in its own StatusBarBinding, so its children are reached through includedPanel
 * rather than from this root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton adSwitch;

  @NonNull
  public final ImageView back;

  /**
   * This is a nested binding built from the include's root view, not a view; the status bar's
   * children are its fields.
   */
  @NonNull
  public final StatusBarBinding includedPanel;

  @NonNull
  public final ImageView newVersionBadge;

  @NonNull
  public final LinearLayout helpItem;

  @NonNull
  public final LinearLayout facebookItem;

  @NonNull
  public final LinearLayout uploadLogItem;

  @NonNull
  public final LinearLayout seeLogItem;

  @NonNull
  public final LinearLayout debugEntry;

  @NonNull
  public final LinearLayout row6;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  /**
   * Private, so bind is the only way to build an instance; the views bind found are stored as
   * given, without being checked again.
   */
  private DetailPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton adSwitch, @NonNull ImageView back,
      @NonNull StatusBarBinding includedPanel, @NonNull ImageView newVersionBadge,
      @NonNull LinearLayout helpItem, @NonNull LinearLayout facebookItem, @NonNull LinearLayout uploadLogItem,
      @NonNull LinearLayout seeLogItem, @NonNull LinearLayout debugEntry, @NonNull LinearLayout row6,
      @NonNull NestedScrollView scrollView, @NonNull TextView versionText,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4) {
    this.rootView = rootView;
    this.adSwitch = adSwitch;
    this.back = back;
    this.includedPanel = includedPanel;
    this.newVersionBadge = newVersionBadge;
    this.helpItem = helpItem;
    this.facebookItem = facebookItem;
    this.uploadLogItem = uploadLogItem;
    this.seeLogItem = seeLogItem;
    this.debugEntry = debugEntry;
    this.row6 = row6;
    this.scrollView = scrollView;
    this.versionText = versionText;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching stays under the addView step below; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(2131558428, parent, false);
    if (attachToParent) {
      // The caller must supply a non-null parent whenever attachToParent is true, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Field names differ from ids here. adSwitch is btn_more, back is tv2, newVersionBadge is
      // img2, versionText is about_debug, and label2 to label4 are tv_label2 to tv_label4.
      id = R.id.btn_more;
      ToggleButton adSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adSwitch == null) {
        break missingId;
      }

      id = R.id.tv2;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.included_panel;
      // Kept as a plain View because it is passed to StatusBarBinding.bind rather than stored.
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // The include is bound before img2 is searched. If the status bar lacks one of its own
      // children, the exception names that child's id, and none of the later lookups here run.
      StatusBarBinding binding_includedPanel = StatusBarBinding.bind(includedPanel);

      id = R.id.img2;
      ImageView newVersionBadge = ViewBindings.findChildViewById(rootView, id);
      if (newVersionBadge == null) {
        break missingId;
      }

      id = R.id.about_help;
      LinearLayout helpItem = ViewBindings.findChildViewById(rootView, id);
      if (helpItem == null) {
        break missingId;
      }

      id = R.id.about_facebook;
      LinearLayout facebookItem = ViewBindings.findChildViewById(rootView, id);
      if (facebookItem == null) {
        break missingId;
      }

      id = R.id.upload_log;
      LinearLayout uploadLogItem = ViewBindings.findChildViewById(rootView, id);
      if (uploadLogItem == null) {
        break missingId;
      }

      id = R.id.see_log;
      LinearLayout seeLogItem = ViewBindings.findChildViewById(rootView, id);
      if (seeLogItem == null) {
        break missingId;
      }

      // debugEntry is found by the id ad_refresh, and helpItem and facebookItem above by
      // about_help and about_facebook.
      id = R.id.ad_refresh;
      LinearLayout debugEntry = ViewBindings.findChildViewById(rootView, id);
      if (debugEntry == null) {
        break missingId;
      }

      id = R.id.row6;
      LinearLayout row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.about_debug;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.tv_label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.tv_label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must receive the ConstraintLayout at the
      // top of this layout and not one of its children.
      return new DetailPanelBinding((ConstraintLayout) rootView, adSwitch, back,
          binding_includedPanel, newVersionBadge, helpItem, facebookItem, uploadLogItem, seeLogItem, debugEntry, row6, scrollView,
          versionText, label2, label3, label4);
    }
    // id still holds the lookup that returned null, because each successful lookup is followed by
    // a new assignment. For example, if tv2 is absent, id is R.id.tv2 and the message ends with
    // id/tv2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
