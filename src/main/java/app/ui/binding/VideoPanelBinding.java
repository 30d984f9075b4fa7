/*
 * Binds the children of a video panel layout, whose root is a ConstraintLayout, to typed fields.
 * These include a media3 PlayerView, a LatticeImageView and four included sub-layouts, each
 * wrapped in its own binding object. Both inflate overloads inflate fragment_video_panel and pass
 * the root to bind, and bind can also be called on a root inflated elsewhere. bind searches for
 * each required child by id in a fixed order and builds the nested bindings as it reaches them. It
 * then either returns one binding holding everything or throws a NullPointerException naming the
 * first id it could not find.
 */
package app.ui.binding;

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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;
import com.prinero.auvilink.widget.LatticeImageView;

/**
 * Final with a private constructor, so every instance comes from bind and its fields never change
 * after construction.
 */
public final class VideoPanelBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout. It is reachable only through getRoot and is
   * not one of the public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding object built for the included header, not the included view.
   */
  @NonNull
  public final IncludeHeaderBinding headerBinding;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final FrameLayout frameMiddle;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameStart;

  @NonNull
  public final FrameLayout frameEnd;

  @NonNull
  public final FrameLayout frameLeft;

  @NonNull
  public final FrameLayout frameRight;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final ImageView imageFifth;

  @NonNull
  public final ImageView imageSixth;

  /**
   * Declared as LatticeImageView, so the view with id lattice_image must be that widget or a
   * subclass, or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LatticeImageView latticeImage;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  /**
   * Placed between layoutTwo and layoutThree in both the field list and the constructor
   * parameters, and the positional call in bind follows the same order.
   */
  @NonNull
  public final ImageRowBinding controlsBinding;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final LinearLayout layoutFive;

  @NonNull
  public final LinearLayout layoutSix;

  @NonNull
  public final LinearLayout layoutSeven;

  @NonNull
  public final LinearLayout layoutEight;

  /**
   * The binding only holds this reference and does not attach a player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ControlPanelBinding playbackBinding;

  @NonNull
  public final BatteryStatusBinding footerBinding;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView hintText;

  /**
   * Looked up by the bare id divider; it is the last lookup in bind.
   */
  @NonNull
  public final View divider;

  /**
   * Takes thirty-nine references by position, and many neighbouring parameters share a type: seven
   * FrameLayouts, six ImageViews, eight LinearLayouts and ten TextViews. Swapping two of the same
   * type, here or in bind, still compiles but binds the wrong views.
   */
  private VideoPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHeaderBinding headerBinding, @NonNull FrameLayout frameTop,
      @NonNull FrameLayout frameMiddle, @NonNull FrameLayout frameBottom,
      @NonNull FrameLayout frameStart, @NonNull FrameLayout frameEnd,
      @NonNull FrameLayout frameLeft, @NonNull FrameLayout frameRight,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull ImageView imageFourth, @NonNull ImageView imageFifth, @NonNull ImageView imageSixth,
      @NonNull LatticeImageView latticeImage, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull ImageRowBinding controlsBinding,
      @NonNull LinearLayout layoutThree, @NonNull LinearLayout layoutFour,
      @NonNull LinearLayout layoutFive, @NonNull LinearLayout layoutSix,
      @NonNull LinearLayout layoutSeven, @NonNull LinearLayout layoutEight,
      @NonNull PlayerView playerView, @NonNull ControlPanelBinding playbackBinding,
      @NonNull BatteryStatusBinding footerBinding, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull TextView durationText,
      @NonNull TextView statusText, @NonNull TextView nameText, @NonNull TextView addressText,
      @NonNull TextView valueText, @NonNull TextView unitText, @NonNull TextView hintText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.frameTop = frameTop;
    this.frameMiddle = frameMiddle;
    this.frameBottom = frameBottom;
    this.frameStart = frameStart;
    this.frameEnd = frameEnd;
    this.frameLeft = frameLeft;
    this.frameRight = frameRight;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.imageSixth = imageSixth;
    this.latticeImage = latticeImage;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.controlsBinding = controlsBinding;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.layoutFive = layoutFive;
    this.layoutSix = layoutSix;
    this.layoutSeven = layoutSeven;
    this.layoutEight = layoutEight;
    this.playerView = playerView;
    this.playbackBinding = playbackBinding;
    this.footerBinding = footerBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.statusText = statusText;
    this.nameText = nameText;
    this.addressText = addressText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.hintText = hintText;
    this.divider = divider;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent and
   * the caller must add it to a hierarchy.
   */
  @NonNull
  public static VideoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would return parent
    // instead of the inflated root. Attaching is done by addView below, so bind always receives
    // the root itself.
    View root = inflater.inflate(R.layout.fragment_video_panel, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPanelBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block ends only by returning. Every miss breaks out to the throw with id left at
    // the failed lookup.
    missingId: {
      id = R.id.header_binding;
      // Included layouts are found as plain View because the field that keeps them is a binding
      // class, not a view type.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested binding is built at once, before any later lookup, and anything its bind throws
      // propagates out of this bind.
      IncludeHeaderBinding binding_headerBinding = IncludeHeaderBinding.bind(headerBinding);

      // Frames, images and layouts are checked in field order. If frame_top is present and
      // frame_middle is absent, the exception names frame_middle, and no later view or included
      // layout is searched for.
      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.frame_middle;
      FrameLayout frameMiddle = ViewBindings.findChildViewById(rootView, id);
      if (frameMiddle == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.frame_start;
      FrameLayout frameStart = ViewBindings.findChildViewById(rootView, id);
      if (frameStart == null) {
        break missingId;
      }

      id = R.id.frame_end;
      FrameLayout frameEnd = ViewBindings.findChildViewById(rootView, id);
      if (frameEnd == null) {
        break missingId;
      }

      id = R.id.frame_left;
      FrameLayout frameLeft = ViewBindings.findChildViewById(rootView, id);
      if (frameLeft == null) {
        break missingId;
      }

      id = R.id.frame_right;
      FrameLayout frameRight = ViewBindings.findChildViewById(rootView, id);
      if (frameRight == null) {
        break missingId;
      }

      id = R.id.image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.image_third;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.image_fourth;
      ImageView imageFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageFourth == null) {
        break missingId;
      }

      id = R.id.image_fifth;
      ImageView imageFifth = ViewBindings.findChildViewById(rootView, id);
      if (imageFifth == null) {
        break missingId;
      }

      id = R.id.image_sixth;
      ImageView imageSixth = ViewBindings.findChildViewById(rootView, id);
      if (imageSixth == null) {
        break missingId;
      }

      // The declared type is LatticeImageView, so a view of another type with this id throws
      // ClassCastException at this assignment instead of reaching the null check.
      id = R.id.lattice_image;
      LatticeImageView latticeImage = ViewBindings.findChildViewById(rootView, id);
      if (latticeImage == null) {
        break missingId;
      }

      id = R.id.layout_one;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layout_two;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.controls_binding;
      View controlsBinding = ViewBindings.findChildViewById(rootView, id);
      if (controlsBinding == null) {
        break missingId;
      }
      // Like the header, the controls row is wrapped in a nested binding, between the layout_two
      // and layout_three lookups.
      ImageRowBinding binding_controlsBinding = ImageRowBinding.bind(controlsBinding);

      id = R.id.layout_three;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.layout_four;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = R.id.layout_five;
      LinearLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = R.id.layout_six;
      LinearLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      id = R.id.layout_seven;
      LinearLayout layoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeven == null) {
        break missingId;
      }

      id = R.id.layout_eight;
      LinearLayout layoutEight = ViewBindings.findChildViewById(rootView, id);
      if (layoutEight == null) {
        break missingId;
      }

      // The player view is looked up before the playback and footer includes, so if it is missing,
      // neither of those nested bindings is built.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playback_binding;
      View playbackBinding = ViewBindings.findChildViewById(rootView, id);
      if (playbackBinding == null) {
        break missingId;
      }
      ControlPanelBinding binding_playbackBinding = ControlPanelBinding.bind(playbackBinding);

      id = R.id.footer_binding;
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // The footer is the last include; once it is bound, only the ten text views and the divider
      // remain to be found.
      BatteryStatusBinding binding_footerBinding = BatteryStatusBinding.bind(footerBinding);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Last of thirty-eight lookups; getting past this check means every child and all four
      // nested bindings exist.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type passes every
      // lookup and then throws ClassCastException.
      return new VideoPanelBinding((ConstraintLayout) rootView, binding_headerBinding, frameTop,
          frameMiddle, frameBottom, frameStart, frameEnd, frameLeft, frameRight, imageFirst,
          imageSecond, imageThird, imageFourth, imageFifth, imageSixth, latticeImage, layoutOne,
          layoutTwo, binding_controlsBinding, layoutThree, layoutFour, layoutFive, layoutSix,
          layoutSeven, layoutEight, playerView, binding_playbackBinding, binding_footerBinding,
          titleText, subtitleText, timeText, durationText, statusText, nameText, addressText,
          valueText, unitText, hintText, divider);
    }
    // id holds whichever lookup broke out of the block. getResourceName expands it into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
