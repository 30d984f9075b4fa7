/*
 * Turns a ConstraintLayout-rooted layout holding text inputs, buttons, an image, a RecyclerView
 * and an included section into a binding with one final field per required view. inflate creates
 * the view tree from a fixed layout resource and defers to bind, which alone validates it. bind
 * runs eleven lookups in order and stops at the first absent view with a NullPointerException
 * carrying its resource name. Callers then read views straight from the public fields.
 */
package app.ui.binding;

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

public final class ContactEditBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull Button btnLeft;

  public final @NonNull Button btnRefresh;

  public final @NonNull EditText etSsid;

  public final @NonNull EditText etWifiPasswd;

  public final @NonNull Group groupPanel;

  public final @NonNull ImageView ivWifi;

  public final @NonNull RecyclerView rvWifi;

  public final @NonNull StatusBarBinding title;

  public final @NonNull TextView txtConnectTip;

  public final @NonNull TextView txtIsPrivacyWifi;

  public final @NonNull TextView txtScanWifi;

  private ContactEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRefresh, @NonNull EditText etSsid, @NonNull EditText etWifiPasswd,
      @NonNull Group groupPanel, @NonNull ImageView ivWifi, @NonNull RecyclerView rvWifi,
      @NonNull StatusBarBinding title, @NonNull TextView txtConnectTip,
      @NonNull TextView txtIsPrivacyWifi, @NonNull TextView txtScanWifi) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRefresh = btnRefresh;
    this.etSsid = etSsid;
    this.etWifiPasswd = etWifiPasswd;
    this.groupPanel = groupPanel;
    this.ivWifi = ivWifi;
    this.rvWifi = rvWifi;
    this.title = title;
    this.txtConnectTip = txtConnectTip;
    this.txtIsPrivacyWifi = txtIsPrivacyWifi;
    this.txtScanWifi = txtScanWifi;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull ContactEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup's result type comes from the local it is assigned to; a view with this id but
      // another class fails with ClassCastException on the assignment rather than with the
      // NullPointerException below.
      id = 2131362362;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = 2131362363;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = 2131362697;
      EditText etSsid = ViewBindings.findChildViewById(rootView, id);
      if (etSsid == null) {
        break missingId;
      }

      id = 2131362698;
      EditText etWifiPasswd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPasswd == null) {
        break missingId;
      }

      id = 2131362855;
      // A Group is a ConstraintLayout helper that applies its visibility to the views it
      // references, so hiding groupPanel hides those views together.
      Group groupPanel = ViewBindings.findChildViewById(rootView, id);
      if (groupPanel == null) {
        break missingId;
      }

      id = 2131362989;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = 2131364001;
      RecyclerView rvWifi = ViewBindings.findChildViewById(rootView, id);
      if (rvWifi == null) {
        break missingId;
      }

      id = 2131364251;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title field gets this nested binding, not the View found above; the nested bind runs
      // before the remaining label lookups, so anything it throws surfaces first and is not caught
      // here.
      StatusBarBinding binding_title = StatusBarBinding.bind(title);

      id = 2131364362;
      TextView txtConnectTip = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectTip == null) {
        break missingId;
      }

      id = 2131364506;
      TextView txtIsPrivacyWifi = ViewBindings.findChildViewById(rootView, id);
      if (txtIsPrivacyWifi == null) {
        break missingId;
      }

      id = 2131364515;
      TextView txtScanWifi = ViewBindings.findChildViewById(rootView, id);
      if (txtScanWifi == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException only when every child is present.
      return new ContactEditBinding((ConstraintLayout) rootView, btnLeft, btnRefresh, etSsid,
          etWifiPasswd, groupPanel, ivWifi, rvWifi, binding_title, txtConnectTip, txtIsPrivacyWifi,
          txtScanWifi);
    }
    // id still holds the last value assigned in the block, which is the lookup that failed;
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull ContactEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root has no parent and no layout
    // params derived from one.
    return inflate(inflater, null, false);
  }

  public static @NonNull ContactEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    view = inflater.inflate(2131558495, parent, false);
    // callAttach true requires a non-null parent, since addView is called on it; the view is added
    // with the layout params the inflater built from parent.
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
