/*
 * Holds typed references to the eleven views of a panel layout whose root is a LinearLayout.
 * inflate builds the view tree and hands it to bind. bind looks each child up by id in a fixed
 * order and either returns a binding holding all of them or throws, naming the first id it could
 * not find. EventTabBinding reaches this class through bind, using the view it finds under its own
 * R.id.controlPanel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * The alarm tab's status panel (R.layout.include_event_status_panel). The buttons that the tab's
 * click handler acts on carry its ids: actionButton is the refresh (noteText), closeButton the
 * cloud offer (actionButton), statusText the link to more video.
 */
public final class EventStatusPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView panelTitle;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout refreshButton;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout secondaryButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView localSwitch;

  private EventStatusPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView panelTitle,
      @NonNull TextView subtitleText,
      @NonNull TextView helpText,
      @NonNull TextView statusText,
      @NonNull LinearLayout refreshButton,
      @NonNull Button actionButton,
      @NonNull LinearLayout secondaryButton,
      @NonNull Button closeButton,
      @NonNull ImageView downloadButton,
      @NonNull ImageView shareButton,
      @NonNull ImageView localSwitch) {
    this.rootView = rootView;
    this.panelTitle = panelTitle;
    this.subtitleText = subtitleText;
    this.helpText = helpText;
    this.statusText = statusText;
    this.refreshButton = refreshButton;
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.shareButton = shareButton;
    this.localSwitch = localSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventStatusPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply the root's layout parameters.
    // The view is then added by hand only when asked, so the binding is built the same way in both
    // cases. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.include_event_status_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched below rootView, not on rootView itself. If a lookup finds a view of
   * another class under a listed id, the assignment throws a ClassCastException instead of
   * breaking out to the missing-view message.
   */
  @NonNull
  public static EventStatusPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out to the throw after this block. Only reaching the end of the
    // block returns, so a binding is never built with some fields missing.
    missingId: {
      id = R.id.panelTitle;
      TextView panelTitle = ViewBindings.findChildViewById(rootView, id);
      if (panelTitle == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.helpText;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      LinearLayout refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The id looked up and the field that receives it are matched only by position in this
      // sequence. This lookup and the R.id.actionButton one below both produce Buttons, so
      // swapping them would still compile and would exchange which view each field holds.
      id = R.id.noteText;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      LinearLayout secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.panelDownload;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.panelShare;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.localSwitch;
      ImageView localSwitch = ViewBindings.findChildViewById(rootView, id);
      if (localSwitch == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. It runs only after all eleven lookups
      // succeed, so a wrong root type shows up as a ClassCastException rather than as the
      // missing-view message.
      return new EventStatusPanelBinding((LinearLayout) rootView,
          panelTitle,
          subtitleText,
          helpText,
          statusText,
          refreshButton,
          actionButton,
          secondaryButton,
          closeButton,
          downloadButton,
          shareButton,
          localSwitch);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if
    // panelShare is absent, every earlier lookup has passed, and the message ends in
    // id/panelShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
