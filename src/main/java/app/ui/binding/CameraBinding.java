/*
 * Binds the views of the camera layout to typed fields, so callers can reach them without their
 * own id lookups. inflate builds R.layout.camera and hands the new root to bind, and bind can also
 * be called alone on a root that already exists. bind looks up each required id in field order. It
 * throws a NullPointerException naming the first id it cannot find; otherwise it passes every view
 * to the private constructor. The resulting object only holds references to views that stay in the
 * hierarchy.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.customviews.statusbar.StatusBarView;

public final class CameraBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; cameraContainer holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  /**
   * Not found by id: bind stores the root itself here, so this field and getRoot() are one view.
   */
  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final FrameLayout cameraOverlay;

  @NonNull
  public final ImageView cameraFlipButton;

  @NonNull
  public final ImageView cameraGridButton;

  @NonNull
  public final ImageView cameraTimerButton;

  @NonNull
  public final ImageView cameraSwitchButton;

  @NonNull
  public final ImageView cameraShutterButton;

  @NonNull
  public final ImageView cameraGalleryButton;

  @NonNull
  public final ImageView cameraSettingsButton;

  /**
   * A nested binding built by FooterBinding.bind over the view with id camera_control_panel,
   * through which that layout's own children are reached.
   */
  @NonNull
  public final FooterBinding cameraControlPanel;

  @NonNull
  public final TouchView cameraTouchView;

  /**
   * Filled from the view with id status_bar, not an id named after the field.
   */
  @NonNull
  public final StatusBarView cameraStatusBar;

  @NonNull
  public final TextView cameraTitle;

  @NonNull
  public final TextView cameraStatus;

  @NonNull
  public final TextView cameraTimer;

  @NonNull
  public final TextView cameraLabel;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null as
   * annotated.
   */
  private CameraBinding(@NonNull ConstraintLayout rootView, @NonNull PreviewView cameraPreview,
      @NonNull ConstraintLayout cameraContainer, @NonNull FrameLayout cameraOverlay,
      @NonNull ImageView cameraFlipButton, @NonNull ImageView cameraGridButton,
      @NonNull ImageView cameraTimerButton, @NonNull ImageView cameraSwitchButton,
      @NonNull ImageView cameraShutterButton, @NonNull ImageView cameraGalleryButton,
      @NonNull ImageView cameraSettingsButton, @NonNull FooterBinding cameraControlPanel,
      @NonNull TouchView cameraTouchView, @NonNull StatusBarView cameraStatusBar,
      @NonNull TextView cameraTitle, @NonNull TextView cameraStatus, @NonNull TextView cameraTimer,
      @NonNull TextView cameraLabel) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.cameraContainer = cameraContainer;
    this.cameraOverlay = cameraOverlay;
    this.cameraFlipButton = cameraFlipButton;
    this.cameraGridButton = cameraGridButton;
    this.cameraTimerButton = cameraTimerButton;
    this.cameraSwitchButton = cameraSwitchButton;
    this.cameraShutterButton = cameraShutterButton;
    this.cameraGalleryButton = cameraGalleryButton;
    this.cameraSettingsButton = cameraSettingsButton;
    this.cameraControlPanel = cameraControlPanel;
    this.cameraTouchView = cameraTouchView;
    this.cameraStatusBar = cameraStatusBar;
    this.cameraTitle = cameraTitle;
    this.cameraStatus = cameraStatus;
    this.cameraTimer = cameraTimer;
    this.cameraLabel = cameraLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the view afterwards, so the parent still supplies
   * layout parameters while bind always receives the inflated root and not the parent. If
   * attachToParent is true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // A failed lookup breaks to the single throw after this block; the return inside it is reached
    // only when all sixteen lookups found a view.
    missingId: {
      id = R.id.camera_preview;
      // findChildViewById searches below the root and returns null when no view carries the id.
      // Its result is cast to PreviewView at this assignment, so a view of another type throws
      // ClassCastException here.
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // This cast comes after the preview lookup, so a missing camera_preview is reported as a
      // NullPointerException even when the root is not a ConstraintLayout; otherwise a wrong root
      // type throws ClassCastException here.
      ConstraintLayout cameraContainer = (ConstraintLayout) rootView;

      id = R.id.camera_overlay;
      FrameLayout cameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlay == null) {
        break missingId;
      }

      id = R.id.camera_flip_button;
      ImageView cameraFlipButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraFlipButton == null) {
        break missingId;
      }

      id = R.id.camera_grid_button;
      ImageView cameraGridButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraGridButton == null) {
        break missingId;
      }

      id = R.id.camera_timer_button;
      ImageView cameraTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraTimerButton == null) {
        break missingId;
      }

      id = R.id.camera_switch_button;
      ImageView cameraSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitchButton == null) {
        break missingId;
      }

      id = R.id.camera_shutter_button;
      ImageView cameraShutterButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraShutterButton == null) {
        break missingId;
      }

      id = R.id.camera_gallery_button;
      ImageView cameraGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraGalleryButton == null) {
        break missingId;
      }

      id = R.id.camera_settings_button;
      ImageView cameraSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsButton == null) {
        break missingId;
      }

      id = R.id.camera_control_panel;
      // Kept as a plain View because FooterBinding.bind does the typed work; that call is not
      // guarded, so anything it throws passes straight out of this bind.
      View cameraControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (cameraControlPanel == null) {
        break missingId;
      }
      FooterBinding binding_cameraControlPanel = FooterBinding.bind(cameraControlPanel);

      id = R.id.camera_touch_view;
      TouchView cameraTouchView = ViewBindings.findChildViewById(rootView, id);
      if (cameraTouchView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView cameraStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatusBar == null) {
        break missingId;
      }

      id = R.id.camera_title;
      TextView cameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.camera_status;
      TextView cameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatus == null) {
        break missingId;
      }

      id = R.id.camera_timer;
      TextView cameraTimer = ViewBindings.findChildViewById(rootView, id);
      if (cameraTimer == null) {
        break missingId;
      }

      id = R.id.camera_label;
      TextView cameraLabel = ViewBindings.findChildViewById(rootView, id);
      if (cameraLabel == null) {
        break missingId;
      }

      // By now the cast for cameraContainer has already succeeded on the same root, so this one
      // cannot fail.
      return new CameraBinding((ConstraintLayout) rootView, cameraPreview, cameraContainer,
          cameraOverlay, cameraFlipButton, cameraGridButton, cameraTimerButton, cameraSwitchButton,
          cameraShutterButton, cameraGalleryButton, cameraSettingsButton, binding_cameraControlPanel,
          cameraTouchView, cameraStatusBar, cameraTitle, cameraStatus, cameraTimer, cameraLabel);
    }
    // getResourceName gives the full package:type/entry name, so a missing camera_overlay yields
    // "Missing required view with ID: <package>:id/camera_overlay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
