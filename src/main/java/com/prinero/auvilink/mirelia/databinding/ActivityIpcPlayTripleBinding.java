/*
 * Wraps the play-screen layout, whose root is a ConstraintLayout, in typed references to each
 * required view, and to a child binding for each included layout. The inflate overloads build the
 * view tree and pass its root to bind. bind looks up every id in a fixed order. The first id that
 * has no view stops the lookups and throws a NullPointerException naming that id's resource. Only
 * when every lookup succeeds does bind call the private constructor, so a returned binding never
 * holds a null reference.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.widget.LatticeImageView;

/**
 * Every field is final and set once by the private constructor, so the binding always points at
 * the views from one bind pass. Callers get instances only from bind, either directly or through
 * inflate.
 */
public final class ActivityIpcPlayTripleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it with the same object it stores in
   * contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the child binding of an included layout, not the raw view. The included views are
   * reached through this object, and its own bind runs during this class's bind.
   */
  @NonNull
  public final IncludeEventFlowBinding includeEventFlow;

  /**
   * This is the root itself, cast in bind, not a separate child. Changes made through
   * contentLayout and through getRoot() act on one and the same view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final FrameLayout frameLayout5;

  /**
   * A ConstraintLayout Group only refers to other views. Changing its visibility applies to the
   * views it references rather than to a container.
   */
  @NonNull
  public final Group controlGroup;

  @NonNull
  public final ImageView imageIcon1;

  @NonNull
  public final ImageView imageIcon2;

  @NonNull
  public final ImageView imageIcon3;

  @NonNull
  public final ImageView imageIcon4;

  @NonNull
  public final ImageView imageIcon5;

  @NonNull
  public final ImageView imageIcon6;

  @NonNull
  public final ImageView imageIcon7;

  @NonNull
  public final ImageView imageIcon8;

  @NonNull
  public final ImageView imageIcon9;

  @NonNull
  public final ImageView imageIcon10;

  @NonNull
  public final ImageView imageIcon11;

  @NonNull
  public final ImageView imageIcon12;

  @NonNull
  public final ImageView imageIcon13;

  /**
   * Uses the project's own widget type. The lookup's generic return is cast to it, so a different
   * view class at that id fails with a ClassCastException, not a missing-id error.
   */
  @NonNull
  public final LatticeImageView latticeImage;

  @NonNull
  public final LinearLayout linearPanel1;

  @NonNull
  public final LinearLayout linearPanel2;

  @NonNull
  public final LinearLayout linearPanel3;

  @NonNull
  public final LinearLayout linearPanel4;

  @NonNull
  public final LinearLayout linearPanel5;

  @NonNull
  public final LinearLayout linearPanel6;

  /**
   * A child binding for an included layout. It is built from the view found at its id, so a fault
   * inside the include surfaces from that include's bind.
   */
  @NonNull
  public final IncludeBufferingProgressBinding bufferingProgress;

  @NonNull
  public final LinearLayout linearPanel7;

  /**
   * Like bufferingProgress, this is a child binding created from the included view's root during
   * bind.
   */
  @NonNull
  public final IncludeHeadBarStatusBinding headBarStatus;

  @NonNull
  public final LinearLayout linearPanel8;

  @NonNull
  public final LinearLayout linearPanel9;

  @NonNull
  public final LinearLayout linearPanel10;

  @NonNull
  public final LinearLayout linearPanel11;

  @NonNull
  public final LinearLayout linearPanel12;

  @NonNull
  public final LinearLayout linearPanel13;

  @NonNull
  public final LinearLayout linearPanel14;

  @NonNull
  public final LinearLayout linearPanel15;

  @NonNull
  public final LinearLayout linearPanel16;

  @NonNull
  public final LinearLayout linearPanel17;

  @NonNull
  public final LinearLayout linearPanel18;

  @NonNull
  public final LinearLayout linearPanel19;

  /**
   * A child binding for an include. Its views are reached through this object, not through fields
   * on this class.
   */
  @NonNull
  public final IncludeIpcPlayToolDoubleBinding ipcPlayToolDouble;

  /**
   * A media3 PlayerView, found by id like the other required views. It is required, so bind throws
   * if the layout lacks it.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * A child binding bound from the included view at its id. That include's own bind may throw if
   * its views are missing.
   */
  @NonNull
  public final IncludeLiveFullScreenIpcTripleBinding liveFullScreen;

  /**
   * The last of the child bindings. It is created in bind after the PlayerView and liveFullScreen
   * lookups succeed.
   */
  @NonNull
  public final IncludeOnlineResolutionBinding onlineResolution;

  @NonNull
  public final TextView textLabel1;

  @NonNull
  public final TextView textLabel2;

  @NonNull
  public final TextView textLabel3;

  @NonNull
  public final TextView textLabel4;

  @NonNull
  public final TextView textLabel5;

  @NonNull
  public final TextView textLabel6;

  @NonNull
  public final TextView textLabel7;

  @NonNull
  public final TextView textLabel8;

  @NonNull
  public final TextView textLabel9;

  @NonNull
  public final TextView textLabel10;

  @NonNull
  public final TextView textLabel11;

  @NonNull
  public final TextView textLabel12;

  @NonNull
  public final TextView textLabel13;

  /**
   * Typed as a plain View, so any view class at this id passes the lookup without a cast error.
   */
  @NonNull
  public final View overlayView;

  /**
   * Only bind calls this, and only after every lookup has passed, so no argument is null. Many
   * parameters share a type, so swapping two LinearLayout or TextView arguments at the call site
   * would still compile and silently wire the wrong views.
   */
  private ActivityIpcPlayTripleBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeEventFlowBinding includeEventFlow, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameLayout1, @NonNull FrameLayout frameLayout2,
      @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4,
      @NonNull FrameLayout frameLayout5, @NonNull Group controlGroup,
      @NonNull ImageView imageIcon1, @NonNull ImageView imageIcon2, @NonNull ImageView imageIcon3,
      @NonNull ImageView imageIcon4, @NonNull ImageView imageIcon5, @NonNull ImageView imageIcon6,
      @NonNull ImageView imageIcon7, @NonNull ImageView imageIcon8, @NonNull ImageView imageIcon9,
      @NonNull ImageView imageIcon10, @NonNull ImageView imageIcon11, @NonNull ImageView imageIcon12,
      @NonNull ImageView imageIcon13, @NonNull LatticeImageView latticeImage,
      @NonNull LinearLayout linearPanel1, @NonNull LinearLayout linearPanel2,
      @NonNull LinearLayout linearPanel3, @NonNull LinearLayout linearPanel4,
      @NonNull LinearLayout linearPanel5, @NonNull LinearLayout linearPanel6,
      @NonNull IncludeBufferingProgressBinding bufferingProgress,
      @NonNull LinearLayout linearPanel7, @NonNull IncludeHeadBarStatusBinding headBarStatus,
      @NonNull LinearLayout linearPanel8, @NonNull LinearLayout linearPanel9,
      @NonNull LinearLayout linearPanel10, @NonNull LinearLayout linearPanel11,
      @NonNull LinearLayout linearPanel12, @NonNull LinearLayout linearPanel13,
      @NonNull LinearLayout linearPanel14, @NonNull LinearLayout linearPanel15,
      @NonNull LinearLayout linearPanel16, @NonNull LinearLayout linearPanel17,
      @NonNull LinearLayout linearPanel18, @NonNull LinearLayout linearPanel19,
      @NonNull IncludeIpcPlayToolDoubleBinding ipcPlayToolDouble,
      @NonNull PlayerView playerView,
      @NonNull IncludeLiveFullScreenIpcTripleBinding liveFullScreen,
      @NonNull IncludeOnlineResolutionBinding onlineResolution, @NonNull TextView textLabel1,
      @NonNull TextView textLabel2, @NonNull TextView textLabel3, @NonNull TextView textLabel4,
      @NonNull TextView textLabel5, @NonNull TextView textLabel6, @NonNull TextView textLabel7,
      @NonNull TextView textLabel8, @NonNull TextView textLabel9, @NonNull TextView textLabel10,
      @NonNull TextView textLabel11, @NonNull TextView textLabel12, @NonNull TextView textLabel13,
      @NonNull View overlayView) {
    // A plain copy of each argument. Nothing is validated here; the non-null guarantee comes from
    // the checks in bind.
    this.rootView = rootView;
    this.includeEventFlow = includeEventFlow;
    this.contentLayout = contentLayout;
    this.frameLayout1 = frameLayout1;
    this.frameLayout2 = frameLayout2;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.frameLayout5 = frameLayout5;
    this.controlGroup = controlGroup;
    this.imageIcon1 = imageIcon1;
    this.imageIcon2 = imageIcon2;
    this.imageIcon3 = imageIcon3;
    this.imageIcon4 = imageIcon4;
    this.imageIcon5 = imageIcon5;
    this.imageIcon6 = imageIcon6;
    this.imageIcon7 = imageIcon7;
    this.imageIcon8 = imageIcon8;
    this.imageIcon9 = imageIcon9;
    this.imageIcon10 = imageIcon10;
    this.imageIcon11 = imageIcon11;
    this.imageIcon12 = imageIcon12;
    this.imageIcon13 = imageIcon13;
    this.latticeImage = latticeImage;
    this.linearPanel1 = linearPanel1;
    this.linearPanel2 = linearPanel2;
    this.linearPanel3 = linearPanel3;
    this.linearPanel4 = linearPanel4;
    this.linearPanel5 = linearPanel5;
    this.linearPanel6 = linearPanel6;
    this.bufferingProgress = bufferingProgress;
    this.linearPanel7 = linearPanel7;
    this.headBarStatus = headBarStatus;
    this.linearPanel8 = linearPanel8;
    this.linearPanel9 = linearPanel9;
    this.linearPanel10 = linearPanel10;
    this.linearPanel11 = linearPanel11;
    this.linearPanel12 = linearPanel12;
    this.linearPanel13 = linearPanel13;
    this.linearPanel14 = linearPanel14;
    this.linearPanel15 = linearPanel15;
    this.linearPanel16 = linearPanel16;
    this.linearPanel17 = linearPanel17;
    this.linearPanel18 = linearPanel18;
    this.linearPanel19 = linearPanel19;
    this.ipcPlayToolDouble = ipcPlayToolDouble;
    this.playerView = playerView;
    this.liveFullScreen = liveFullScreen;
    this.onlineResolution = onlineResolution;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.textLabel3 = textLabel3;
    this.textLabel4 = textLabel4;
    this.textLabel5 = textLabel5;
    this.textLabel6 = textLabel6;
    this.textLabel7 = textLabel7;
    this.textLabel8 = textLabel8;
    this.textLabel9 = textLabel9;
    this.textLabel10 = textLabel10;
    this.textLabel11 = textLabel11;
    this.textLabel12 = textLabel12;
    this.textLabel13 = textLabel13;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to the constructor, which is the same instance held in
    // contentLayout.
    return rootView;
  }

  @NonNull
  public static ActivityIpcPlayTripleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached anywhere. Its layout params from
    // the XML are also not resolved against any parent.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityIpcPlayTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot. The parent only supplies layout params, and the call
    // returns the layout's own root. Passing true here would make inflate return the parent
    // instead.
    View root = inflater.inflate(2131558476, parent, false);
    if (attachToParent) {
      // The attach is done by hand after inflating. With attachToParent true and a null parent,
      // this line throws a NullPointerException.
      parent.addView(root);
    }
    // Hands the freshly inflated root to bind. Any missing view is reported from there.
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout, and every required id appears among its
   * descendants. A missing id throws a NullPointerException, and a root of another class throws a
   * ClassCastException at the casts.
   */
  @NonNull
  public static ActivityIpcPlayTripleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, and the code after the block reads it.
    int id;
    // Each null check breaks out of this labeled block. Only a pass in which every lookup succeeds
    // reaches the return inside it. Lookups run top to bottom: if both frameLayout2 and textLabel5
    // were absent, the error names frameLayout2's id, because nothing after that check runs.
    missingId: {
      id = 2131362481;
      // findChildViewById walks rootView's children and their subtrees, so the root's own id would
      // not match here.
      View includeEventFlow = ViewBindings.findChildViewById(rootView, id);
      if (includeEventFlow == null) {
        break missingId;
      }
      // The included root is passed to that include's bind, which makes its own lookups and can
      // throw its own missing-view error before the rest of this method runs.
      IncludeEventFlowBinding binding_includeEventFlow = IncludeEventFlowBinding.bind(includeEventFlow);

      // No lookup is done here; the root is cast directly. That is why contentLayout and rootView
      // end up as one object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362832;
      // The generic return takes the declared type. If the view at this id is of another class,
      // the cast throws a ClassCastException rather than taking the missing-id path.
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = 2131362862;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = 2131362825;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = 2131362865;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = 2131362872;
      FrameLayout frameLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout5 == null) {
        break missingId;
      }

      id = 2131362891;
      Group controlGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlGroup == null) {
        break missingId;
      }

      id = 2131363134;
      ImageView imageIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon1 == null) {
        break missingId;
      }

      id = 2131363058;
      ImageView imageIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon2 == null) {
        break missingId;
      }

      id = 2131363163;
      ImageView imageIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon3 == null) {
        break missingId;
      }

      id = 2131363164;
      ImageView imageIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon4 == null) {
        break missingId;
      }

      id = 2131363192;
      ImageView imageIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon5 == null) {
        break missingId;
      }

      id = 2131363262;
      ImageView imageIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon6 == null) {
        break missingId;
      }

      id = 2131363268;
      ImageView imageIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon7 == null) {
        break missingId;
      }

      id = 2131363093;
      ImageView imageIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon8 == null) {
        break missingId;
      }

      id = 2131363094;
      ImageView imageIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon9 == null) {
        break missingId;
      }

      id = 2131363270;
      ImageView imageIcon10 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon10 == null) {
        break missingId;
      }

      id = 2131363278;
      ImageView imageIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon11 == null) {
        break missingId;
      }

      id = 2131363279;
      ImageView imageIcon12 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon12 == null) {
        break missingId;
      }

      id = 2131363295;
      ImageView imageIcon13 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon13 == null) {
        break missingId;
      }

      id = 2131364097;
      LatticeImageView latticeImage = ViewBindings.findChildViewById(rootView, id);
      if (latticeImage == null) {
        break missingId;
      }

      id = 2131364133;
      LinearLayout linearPanel1 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel1 == null) {
        break missingId;
      }

      id = 2131364147;
      LinearLayout linearPanel2 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel2 == null) {
        break missingId;
      }

      id = 2131364148;
      LinearLayout linearPanel3 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel3 == null) {
        break missingId;
      }

      id = 2131364149;
      LinearLayout linearPanel4 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel4 == null) {
        break missingId;
      }

      id = 2131364150;
      LinearLayout linearPanel5 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel5 == null) {
        break missingId;
      }

      id = 2131364151;
      LinearLayout linearPanel6 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel6 == null) {
        break missingId;
      }

      id = 2131364152;
      // Found as a plain View because an include's root can be of any class. The typed access
      // comes from the child binding made next.
      View bufferingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgress == null) {
        break missingId;
      }
      // Built only after the null check, so the child bind never receives null.
      IncludeBufferingProgressBinding binding_bufferingProgress = IncludeBufferingProgressBinding.bind(bufferingProgress);

      id = 2131364171;
      LinearLayout linearPanel7 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel7 == null) {
        break missingId;
      }

      id = 2131364201;
      View headBarStatus = ViewBindings.findChildViewById(rootView, id);
      if (headBarStatus == null) {
        break missingId;
      }
      IncludeHeadBarStatusBinding binding_headBarStatus = IncludeHeadBarStatusBinding.bind(headBarStatus);

      id = 2131364206;
      LinearLayout linearPanel8 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel8 == null) {
        break missingId;
      }

      id = 2131364208;
      LinearLayout linearPanel9 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel9 == null) {
        break missingId;
      }

      id = 2131364209;
      LinearLayout linearPanel10 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel10 == null) {
        break missingId;
      }

      id = 2131364210;
      LinearLayout linearPanel11 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel11 == null) {
        break missingId;
      }

      id = 2131364211;
      LinearLayout linearPanel12 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel12 == null) {
        break missingId;
      }

      id = 2131364212;
      LinearLayout linearPanel13 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel13 == null) {
        break missingId;
      }

      id = 2131364213;
      LinearLayout linearPanel14 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel14 == null) {
        break missingId;
      }

      id = 2131364214;
      LinearLayout linearPanel15 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel15 == null) {
        break missingId;
      }

      id = 2131364215;
      LinearLayout linearPanel16 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel16 == null) {
        break missingId;
      }

      id = 2131364123;
      LinearLayout linearPanel17 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel17 == null) {
        break missingId;
      }

      id = 2131364244;
      LinearLayout linearPanel18 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel18 == null) {
        break missingId;
      }

      id = 2131364249;
      LinearLayout linearPanel19 = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel19 == null) {
        break missingId;
      }

      id = 2131364251;
      View ipcPlayToolDouble = ViewBindings.findChildViewById(rootView, id);
      if (ipcPlayToolDouble == null) {
        break missingId;
      }
      IncludeIpcPlayToolDoubleBinding binding_ipcPlayToolDouble = IncludeIpcPlayToolDoubleBinding.bind(ipcPlayToolDouble);

      id = 2131364521;
      // Found and null-checked like the other required views. The media3 type is applied by the
      // generic cast.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = 2131364622;
      View liveFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (liveFullScreen == null) {
        break missingId;
      }
      IncludeLiveFullScreenIpcTripleBinding binding_liveFullScreen = IncludeLiveFullScreenIpcTripleBinding.bind(liveFullScreen);

      id = 2131364628;
      View onlineResolution = ViewBindings.findChildViewById(rootView, id);
      if (onlineResolution == null) {
        break missingId;
      }
      IncludeOnlineResolutionBinding binding_onlineResolution = IncludeOnlineResolutionBinding.bind(onlineResolution);

      id = 2131365285;
      TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel1 == null) {
        break missingId;
      }

      id = 2131365372;
      TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel2 == null) {
        break missingId;
      }

      id = 2131365373;
      TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel3 == null) {
        break missingId;
      }

      id = 2131365374;
      TextView textLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel4 == null) {
        break missingId;
      }

      id = 2131365378;
      TextView textLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel5 == null) {
        break missingId;
      }

      id = 2131365416;
      TextView textLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel6 == null) {
        break missingId;
      }

      id = 2131365530;
      TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel7 == null) {
        break missingId;
      }

      id = 2131365536;
      TextView textLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel8 == null) {
        break missingId;
      }

      id = 2131365552;
      TextView textLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel9 == null) {
        break missingId;
      }

      id = 2131365567;
      TextView textLabel10 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel10 == null) {
        break missingId;
      }

      id = 2131365568;
      TextView textLabel11 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel11 == null) {
        break missingId;
      }

      id = 2131365159;
      TextView textLabel12 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel12 == null) {
        break missingId;
      }

      id = 2131365610;
      TextView textLabel13 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel13 == null) {
        break missingId;
      }

      id = 2131365666;
      // This is the last lookup. Reaching the next statement means every required id resolved.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The arguments are positional and must follow the constructor's parameter order exactly.
      // The root is cast again here, and the cast cannot fail, because the earlier cast to
      // contentLayout already succeeded.
      return new ActivityIpcPlayTripleBinding((ConstraintLayout) rootView, binding_includeEventFlow,
          contentLayout, frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5,
          controlGroup, imageIcon1, imageIcon2, imageIcon3, imageIcon4, imageIcon5, imageIcon6,
          imageIcon7, imageIcon8, imageIcon9, imageIcon10, imageIcon11, imageIcon12, imageIcon13,
          latticeImage, linearPanel1, linearPanel2, linearPanel3, linearPanel4, linearPanel5,
          linearPanel6, binding_bufferingProgress, linearPanel7, binding_headBarStatus, linearPanel8,
          linearPanel9, linearPanel10, linearPanel11, linearPanel12, linearPanel13, linearPanel14,
          linearPanel15, linearPanel16, linearPanel17, linearPanel18, linearPanel19,
          binding_ipcPlayToolDouble, playerView, binding_liveFullScreen, binding_onlineResolution,
          textLabel1, textLabel2, textLabel3, textLabel4, textLabel5, textLabel6, textLabel7,
          textLabel8, textLabel9, textLabel10, textLabel11, textLabel12, textLabel13, overlayView);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/entry name,
    // and it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException carrying the resource name found above, so no
    // partly built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
