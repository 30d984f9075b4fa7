/*
 * Turns the activity_ipc_play_double layout into one object whose final fields hold its views, so
 * callers use typed fields instead of repeated findViewById calls. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up each required child by id, wraps the
 * four included layouts in their own binding classes and passes everything to the private
 * constructor. bind either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find, so no field is left null. The instance holds no other
 * state, and getRoot returns the same root view that was bound.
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

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.LatticeImageView;

/**
 * Instances come only from bind, because the constructor is private; every public field is final
 * and is set once there.
 */
public final class ActivityIpcPlayDoubleBinding implements ViewBinding {
  /**
   * The bound root, returned by getRoot; it is the same object as contentLayout, since bind casts
   * rootView for both rather than looking up a child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for an included layout rather than a View; its root was found under the id
   * eventFlow and passed to IncludeEventFlowBinding.bind.
   */
  @NonNull
  public final IncludeEventFlowBinding eventFlow;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final FrameLayout frameFour;

  @NonNull
  public final FrameLayout frameFive;

  /**
   * A ConstraintLayout Group, a helper that is not drawn itself; changing its visibility changes
   * the visibility of the views it references.
   */
  @NonNull
  public final Group statusGroup;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final ImageView iconEight;

  @NonNull
  public final ImageView iconNine;

  @NonNull
  public final ImageView iconTen;

  @NonNull
  public final ImageView iconEleven;

  @NonNull
  public final ImageView iconTwelve;

  /**
   * Declared with the project's LatticeImageView type, so the view with this id in the layout must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final LatticeImageView lattice;

  @NonNull
  public final LinearLayout listOne;

  @NonNull
  public final LinearLayout listTwo;

  @NonNull
  public final LinearLayout listThree;

  @NonNull
  public final LinearLayout listFour;

  @NonNull
  public final LinearLayout listFive;

  @NonNull
  public final LinearLayout listSix;

  @NonNull
  public final LinearLayout listSeven;

  /**
   * Like eventFlow, this is a nested binding: the included view with id headBar is passed to
   * IncludeHeadBarStatusBinding.bind.
   */
  @NonNull
  public final IncludeHeadBarStatusBinding headBar;

  @NonNull
  public final LinearLayout listEight;

  @NonNull
  public final LinearLayout listNine;

  @NonNull
  public final LinearLayout listTen;

  @NonNull
  public final LinearLayout listEleven;

  @NonNull
  public final LinearLayout listTwelve;

  @NonNull
  public final LinearLayout listThirteen;

  @NonNull
  public final LinearLayout listFourteen;

  @NonNull
  public final LinearLayout listFifteen;

  @NonNull
  public final LinearLayout listSixteen;

  @NonNull
  public final LinearLayout listSeventeen;

  @NonNull
  public final LinearLayout listEighteen;

  /**
   * Nested binding built from the included view with id toolBar.
   */
  @NonNull
  public final IncludeIpcPlayToolDoubleBinding toolBar;

  /**
   * A Media3 PlayerView; this class only locates it, and nothing here attaches a player to it.
   */
  @NonNull
  public final PlayerView player;

  /**
   * Nested binding built from the included view with id fullScreen.
   */
  @NonNull
  public final IncludeLiveFullScreenIpcBinding fullScreen;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final TextView textTwelve;

  @NonNull
  public final TextView textThirteen;

  /**
   * Held as a plain View, so bind checks only that a view with this id exists, not its class.
   */
  @NonNull
  public final View divider;

  /**
   * Private so that only bind can create instances, and bind has already checked every argument.
   * Arguments are positional and many neighbours share a type, such as the eighteen LinearLayouts.
   * Swapping two of them in a call still compiles but binds the wrong views.
   */
  private ActivityIpcPlayDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeEventFlowBinding eventFlow, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameOne, @NonNull FrameLayout frameTwo, @NonNull FrameLayout frameThree,
      @NonNull FrameLayout frameFour, @NonNull FrameLayout frameFive, @NonNull Group statusGroup,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull ImageView iconSix,
      @NonNull ImageView iconSeven, @NonNull ImageView iconEight, @NonNull ImageView iconNine,
      @NonNull ImageView iconTen, @NonNull ImageView iconEleven, @NonNull ImageView iconTwelve,
      @NonNull LatticeImageView lattice, @NonNull LinearLayout listOne,
      @NonNull LinearLayout listTwo, @NonNull LinearLayout listThree, @NonNull LinearLayout listFour,
      @NonNull LinearLayout listFive, @NonNull LinearLayout listSix, @NonNull LinearLayout listSeven,
      @NonNull IncludeHeadBarStatusBinding headBar, @NonNull LinearLayout listEight,
      @NonNull LinearLayout listNine, @NonNull LinearLayout listTen,
      @NonNull LinearLayout listEleven, @NonNull LinearLayout listTwelve,
      @NonNull LinearLayout listThirteen, @NonNull LinearLayout listFourteen,
      @NonNull LinearLayout listFifteen, @NonNull LinearLayout listSixteen,
      @NonNull LinearLayout listSeventeen, @NonNull LinearLayout listEighteen,
      @NonNull IncludeIpcPlayToolDoubleBinding toolBar, @NonNull PlayerView player,
      @NonNull IncludeLiveFullScreenIpcBinding fullScreen, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull TextView textSix, @NonNull TextView textSeven,
      @NonNull TextView textEight, @NonNull TextView textNine, @NonNull TextView textTen,
      @NonNull TextView textEleven, @NonNull TextView textTwelve, @NonNull TextView textThirteen,
      @NonNull View divider) {
    // @NonNull is a lint annotation and is not enforced at runtime, so these assignments would
    // accept null; the guarantee comes from bind's checks.
    this.rootView = rootView;
    this.eventFlow = eventFlow;
    this.contentLayout = contentLayout;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.frameFour = frameFour;
    this.frameFive = frameFive;
    this.statusGroup = statusGroup;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.iconNine = iconNine;
    this.iconTen = iconTen;
    this.iconEleven = iconEleven;
    this.iconTwelve = iconTwelve;
    this.lattice = lattice;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.listThree = listThree;
    this.listFour = listFour;
    this.listFive = listFive;
    this.listSix = listSix;
    this.listSeven = listSeven;
    this.headBar = headBar;
    this.listEight = listEight;
    this.listNine = listNine;
    this.listTen = listTen;
    this.listEleven = listEleven;
    this.listTwelve = listTwelve;
    this.listThirteen = listThirteen;
    this.listFourteen = listFourteen;
    this.listFifteen = listFifteen;
    this.listSixteen = listSixteen;
    this.listSeventeen = listSeventeen;
    this.listEighteen = listEighteen;
    this.toolBar = toolBar;
    this.player = player;
    this.fullScreen = fullScreen;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.divider = divider;
  }

  /**
   * Implements ViewBinding by returning the ConstraintLayout passed to the constructor, which is
   * the view to hand to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML produce no
   * LayoutParams, and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityIpcPlayDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called without a guard and would throw a NullPointerException.
   */
  @NonNull
  public static ActivityIpcPlayDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. Passing parent still lets the inflater
    // build LayoutParams for the root, while false makes inflate return the new root rather than
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_ipc_play_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added to parent stays attached, because the addView
    // above has already run.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout from this layout, or the cast below throws
   * ClassCastException. A missing id instead throws NullPointerException. Example: if the tree
   * lacks frameTwo, the eventFlow and frameOne lookups pass, then the code breaks out with id set
   * to R.id.frameTwo.
   */
  @NonNull
  public static ActivityIpcPlayDoubleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A labeled block: every failed lookup breaks out of it, skipping the return and landing on
    // the throw below with id still holding the failed lookup's id. Lookups run in a fixed order,
    // so the id reported is the first missing one in this sequence, not necessarily the first in
    // the XML.
    missingId: {
      id = R.id.eventFlow;
      View eventFlow = ViewBindings.findChildViewById(rootView, id);
      if (eventFlow == null) {
        break missingId;
      }
      // The included root is handed to its own binding class, and that binding, not the bare View,
      // is what the eventFlow field stores.
      IncludeEventFlowBinding binding_eventFlow = IncludeEventFlowBinding.bind(eventFlow);

      // The content layout is the root itself, not a child. The cast comes after the eventFlow
      // lookup, so a root of another class throws NullPointerException if eventFlow is also
      // missing. Once eventFlow is found and bound, this cast throws ClassCastException instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.frameOne;
      // findChildViewById is generic, so the cast to FrameLayout happens at this assignment. A
      // view with this id but another class throws ClassCastException instead of taking the
      // missing-id path.
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = R.id.frameTwo;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = R.id.frameThree;
      FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = R.id.frameFour;
      FrameLayout frameFour = ViewBindings.findChildViewById(rootView, id);
      if (frameFour == null) {
        break missingId;
      }

      id = R.id.frameFive;
      FrameLayout frameFive = ViewBindings.findChildViewById(rootView, id);
      if (frameFive == null) {
        break missingId;
      }

      id = R.id.statusGroup;
      Group statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.iconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.iconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.iconFive;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.iconSix;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = R.id.iconSeven;
      ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = R.id.iconEight;
      ImageView iconEight = ViewBindings.findChildViewById(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = R.id.iconNine;
      ImageView iconNine = ViewBindings.findChildViewById(rootView, id);
      if (iconNine == null) {
        break missingId;
      }

      id = R.id.iconTen;
      ImageView iconTen = ViewBindings.findChildViewById(rootView, id);
      if (iconTen == null) {
        break missingId;
      }

      id = R.id.iconEleven;
      ImageView iconEleven = ViewBindings.findChildViewById(rootView, id);
      if (iconEleven == null) {
        break missingId;
      }

      id = R.id.iconTwelve;
      ImageView iconTwelve = ViewBindings.findChildViewById(rootView, id);
      if (iconTwelve == null) {
        break missingId;
      }

      id = R.id.lattice;
      // The same generic cast as the other lookups, here to the project's own view class, so a
      // plain ImageView under this id would fail at this line.
      LatticeImageView lattice = ViewBindings.findChildViewById(rootView, id);
      if (lattice == null) {
        break missingId;
      }

      id = R.id.listOne;
      LinearLayout listOne = ViewBindings.findChildViewById(rootView, id);
      if (listOne == null) {
        break missingId;
      }

      id = R.id.listTwo;
      LinearLayout listTwo = ViewBindings.findChildViewById(rootView, id);
      if (listTwo == null) {
        break missingId;
      }

      id = R.id.listThree;
      LinearLayout listThree = ViewBindings.findChildViewById(rootView, id);
      if (listThree == null) {
        break missingId;
      }

      id = R.id.listFour;
      LinearLayout listFour = ViewBindings.findChildViewById(rootView, id);
      if (listFour == null) {
        break missingId;
      }

      id = R.id.listFive;
      LinearLayout listFive = ViewBindings.findChildViewById(rootView, id);
      if (listFive == null) {
        break missingId;
      }

      id = R.id.listSix;
      LinearLayout listSix = ViewBindings.findChildViewById(rootView, id);
      if (listSix == null) {
        break missingId;
      }

      id = R.id.listSeven;
      LinearLayout listSeven = ViewBindings.findChildViewById(rootView, id);
      if (listSeven == null) {
        break missingId;
      }

      id = R.id.headBar;
      // Included layouts are looked up as a plain View, since only their root is needed to build
      // the nested binding.
      View headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }
      IncludeHeadBarStatusBinding binding_headBar = IncludeHeadBarStatusBinding.bind(headBar);

      id = R.id.listEight;
      LinearLayout listEight = ViewBindings.findChildViewById(rootView, id);
      if (listEight == null) {
        break missingId;
      }

      id = R.id.listNine;
      LinearLayout listNine = ViewBindings.findChildViewById(rootView, id);
      if (listNine == null) {
        break missingId;
      }

      id = R.id.listTen;
      LinearLayout listTen = ViewBindings.findChildViewById(rootView, id);
      if (listTen == null) {
        break missingId;
      }

      id = R.id.listEleven;
      LinearLayout listEleven = ViewBindings.findChildViewById(rootView, id);
      if (listEleven == null) {
        break missingId;
      }

      id = R.id.listTwelve;
      LinearLayout listTwelve = ViewBindings.findChildViewById(rootView, id);
      if (listTwelve == null) {
        break missingId;
      }

      id = R.id.listThirteen;
      LinearLayout listThirteen = ViewBindings.findChildViewById(rootView, id);
      if (listThirteen == null) {
        break missingId;
      }

      id = R.id.listFourteen;
      LinearLayout listFourteen = ViewBindings.findChildViewById(rootView, id);
      if (listFourteen == null) {
        break missingId;
      }

      id = R.id.listFifteen;
      LinearLayout listFifteen = ViewBindings.findChildViewById(rootView, id);
      if (listFifteen == null) {
        break missingId;
      }

      id = R.id.listSixteen;
      LinearLayout listSixteen = ViewBindings.findChildViewById(rootView, id);
      if (listSixteen == null) {
        break missingId;
      }

      id = R.id.listSeventeen;
      LinearLayout listSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (listSeventeen == null) {
        break missingId;
      }

      id = R.id.listEighteen;
      LinearLayout listEighteen = ViewBindings.findChildViewById(rootView, id);
      if (listEighteen == null) {
        break missingId;
      }

      id = R.id.toolBar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Binds the included tool bar layout; its view is found by id under this root like any
      // direct child.
      IncludeIpcPlayToolDoubleBinding binding_toolBar = IncludeIpcPlayToolDoubleBinding.bind(toolBar);

      id = R.id.player;
      // Located like the other views; the layout must give the PlayerView the id player, and it
      // must be that class or a subclass.
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      View fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }
      // Last of the four nested bindings; the lookups after it are plain TextViews and the
      // divider.
      IncludeLiveFullScreenIpcBinding binding_fullScreen = IncludeLiveFullScreenIpcBinding.bind(fullScreen);

      // The thirteen TextViews follow in numeric order, and each is required like every other
      // view.
      id = R.id.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.textFour;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.textFive;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.textSix;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.textSeven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.textEight;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.textNine;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.textTen;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.textEleven;
      TextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.textTwelve;
      TextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = R.id.textThirteen;
      TextView textThirteen = ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      // The final required view; reaching the return below means every lookup above succeeded.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the root and contentLayout arguments are the
      // same object. The argument order must match the constructor's parameters exactly.
      return new ActivityIpcPlayDoubleBinding((ConstraintLayout) rootView, binding_eventFlow,
          contentLayout, frameOne, frameTwo, frameThree, frameFour, frameFive, statusGroup,
          iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, iconSeven, iconEight, iconNine,
          iconTen, iconEleven, iconTwelve, lattice, listOne, listTwo, listThree, listFour, listFive,
          listSix, listSeven, binding_headBar, listEight, listNine, listTen, listEleven, listTwelve,
          listThirteen, listFourteen, listFifteen, listSixteen, listSeventeen, listEighteen,
          binding_toolBar, player, binding_fullScreen, textOne, textTwo, textThree, textFour,
          textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, textTwelve,
          textThirteen, divider);
    }
    // Reached only by a break from the block above. getResourceName turns the numeric id into a
    // readable name of the form package:id/entry, for example one ending in id/frameTwo.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers see a
    // missing view as the same exception type as a null access, with the id name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
