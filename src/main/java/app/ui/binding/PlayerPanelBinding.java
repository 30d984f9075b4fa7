/*
 * Holds typed references to every view the all_player_panel layout needs, including a media3
 * PlayerView, found once so callers read fields instead of searching by ID. inflate builds the
 * tree and hands its root to bind. bind looks up each required ID in a fixed order, wraps several
 * included sections in their own binding classes, and passes everything to the private
 * constructor. The first lookup that returns null stops the search and raises a
 * NullPointerException naming that ID, so a returned binding means every view lookup succeeded.
 * The root ConstraintLayout also serves as contentLayout.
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

public final class PlayerPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view with ID header; lookups inside that section are done by its
   * own bind, not by this class.
   */
  @NonNull
  public final SwipeListBinding headerBinding;

  /**
   * Same object as rootView, because bind casts the root for both, so this is not a separate child
   * view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The seven frames map directly onto the IDs frame_first to frame_seventh.
   */
  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final FrameLayout frameThird;

  @NonNull
  public final FrameLayout frameFourth;

  @NonNull
  public final FrameLayout frameFifth;

  @NonNull
  public final FrameLayout frameSixth;

  @NonNull
  public final FrameLayout frameSeventh;

  /**
   * The fourteen image fields map directly onto the IDs image_one to image_fourteen, in order.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final ImageView imageEight;

  @NonNull
  public final ImageView imageNine;

  @NonNull
  public final ImageView imageTen;

  @NonNull
  public final ImageView imageEleven;

  @NonNull
  public final ImageView imageTwelve;

  @NonNull
  public final ImageView imageThirteen;

  @NonNull
  public final ImageView imageFourteen;

  /**
   * Typed as the app's own LatticeImageView; the generic lookup casts on assignment, so if the
   * layout puts another view type under lattice_image, bind fails with ClassCastException.
   */
  @NonNull
  public final LatticeImageView latticeImage;

  /**
   * rowFirst to rowSeventh match the IDs row_first to row_seventh; after these, row field names no
   * longer match their IDs.
   */
  @NonNull
  public final LinearLayout rowFirst;

  @NonNull
  public final LinearLayout rowSecond;

  @NonNull
  public final LinearLayout rowThird;

  @NonNull
  public final LinearLayout rowFourth;

  @NonNull
  public final LinearLayout rowFifth;

  @NonNull
  public final LinearLayout rowSixth;

  @NonNull
  public final LinearLayout rowSeventh;

  /**
   * Wraps the view with ID row_eighth, so the row_eighth slot becomes a nested binding instead of
   * a LinearLayout field.
   */
  @NonNull
  public final SimpleLinearBinding footerBinding;

  /**
   * Read from the row_ninth ID, one step behind its name.
   */
  @NonNull
  public final LinearLayout rowEighth;

  /**
   * Wraps the view with ID row_tenth.
   */
  @NonNull
  public final ImageRowBinding sectionBinding;

  /**
   * rowNinth to rowTwentieth are read from row_eleventh to row_twenty_second, two steps behind
   * their names; check bind before renaming either side.
   */
  @NonNull
  public final LinearLayout rowNinth;

  @NonNull
  public final LinearLayout rowTenth;

  @NonNull
  public final LinearLayout rowEleventh;

  @NonNull
  public final LinearLayout rowTwelfth;

  @NonNull
  public final LinearLayout rowThirteenth;

  @NonNull
  public final LinearLayout rowFourteenth;

  @NonNull
  public final LinearLayout rowFifteenth;

  @NonNull
  public final LinearLayout rowSixteenth;

  @NonNull
  public final LinearLayout rowSeventeenth;

  @NonNull
  public final LinearLayout rowEighteenth;

  @NonNull
  public final LinearLayout rowNineteenth;

  @NonNull
  public final LinearLayout rowTwentieth;

  /**
   * Nested binding over the view with ID show_screen.
   */
  @NonNull
  public final RecyclerScreenBinding controlBinding;

  /**
   * The media3 player surface, looked up by the pv_player ID.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * Nested binding over the view with ID toolbar, despite the field name.
   */
  @NonNull
  public final PlaybackPanelBinding bottomBarBinding;

  /**
   * Nested binding over the view with ID main_panel.
   */
  @NonNull
  public final BatteryStatusBinding menuBinding;

  /**
   * textOne to textFifteen map directly onto the IDs text_one to text_fifteen.
   */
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

  @NonNull
  public final TextView textFourteen;

  @NonNull
  public final TextView textFifteen;

  /**
   * Found by the textView ID but typed as plain View, so any view type with that ID satisfies the
   * lookup.
   */
  @NonNull
  public final View divider;

  /**
   * Private, so bind is the only way to create an instance; the parameter order must match the
   * argument list in bind exactly, since many neighbouring parameters share a type and a swap
   * would still compile.
   */
  private PlayerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeListBinding headerBinding, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond,
      @NonNull FrameLayout frameThird, @NonNull FrameLayout frameFourth,
      @NonNull FrameLayout frameFifth, @NonNull FrameLayout frameSixth,
      @NonNull FrameLayout frameSeventh, @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull ImageView imageThree, @NonNull ImageView imageFour, @NonNull ImageView imageFive,
      @NonNull ImageView imageSix, @NonNull ImageView imageSeven, @NonNull ImageView imageEight,
      @NonNull ImageView imageNine, @NonNull ImageView imageTen, @NonNull ImageView imageEleven,
      @NonNull ImageView imageTwelve, @NonNull ImageView imageThirteen,
      @NonNull ImageView imageFourteen, @NonNull LatticeImageView latticeImage,
      @NonNull LinearLayout rowFirst, @NonNull LinearLayout rowSecond,
      @NonNull LinearLayout rowThird, @NonNull LinearLayout rowFourth,
      @NonNull LinearLayout rowFifth, @NonNull LinearLayout rowSixth,
      @NonNull LinearLayout rowSeventh, @NonNull SimpleLinearBinding footerBinding,
      @NonNull LinearLayout rowEighth, @NonNull ImageRowBinding sectionBinding,
      @NonNull LinearLayout rowNinth, @NonNull LinearLayout rowTenth,
      @NonNull LinearLayout rowEleventh, @NonNull LinearLayout rowTwelfth,
      @NonNull LinearLayout rowThirteenth, @NonNull LinearLayout rowFourteenth,
      @NonNull LinearLayout rowFifteenth, @NonNull LinearLayout rowSixteenth,
      @NonNull LinearLayout rowSeventeenth, @NonNull LinearLayout rowEighteenth,
      @NonNull LinearLayout rowNineteenth, @NonNull LinearLayout rowTwentieth,
      @NonNull RecyclerScreenBinding controlBinding, @NonNull PlayerView playerView,
      @NonNull PlaybackPanelBinding bottomBarBinding, @NonNull BatteryStatusBinding menuBinding,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull TextView textFour, @NonNull TextView textFive, @NonNull TextView textSix,
      @NonNull TextView textSeven, @NonNull TextView textEight, @NonNull TextView textNine,
      @NonNull TextView textTen, @NonNull TextView textEleven, @NonNull TextView textTwelve,
      @NonNull TextView textThirteen, @NonNull TextView textFourteen,
      @NonNull TextView textFifteen, @NonNull View divider) {
    // No null checks are done here; the non-null guarantee rests on bind having rejected every
    // missing view before this call.
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.contentLayout = contentLayout;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.frameThird = frameThird;
    this.frameFourth = frameFourth;
    this.frameFifth = frameFifth;
    this.frameSixth = frameSixth;
    this.frameSeventh = frameSeventh;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.imageEight = imageEight;
    this.imageNine = imageNine;
    this.imageTen = imageTen;
    this.imageEleven = imageEleven;
    this.imageTwelve = imageTwelve;
    this.imageThirteen = imageThirteen;
    this.imageFourteen = imageFourteen;
    this.latticeImage = latticeImage;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.rowFourth = rowFourth;
    this.rowFifth = rowFifth;
    this.rowSixth = rowSixth;
    this.rowSeventh = rowSeventh;
    this.footerBinding = footerBinding;
    this.rowEighth = rowEighth;
    this.sectionBinding = sectionBinding;
    this.rowNinth = rowNinth;
    this.rowTenth = rowTenth;
    this.rowEleventh = rowEleventh;
    this.rowTwelfth = rowTwelfth;
    this.rowThirteenth = rowThirteenth;
    this.rowFourteenth = rowFourteenth;
    this.rowFifteenth = rowFifteenth;
    this.rowSixteenth = rowSixteenth;
    this.rowSeventeenth = rowSeventeenth;
    this.rowEighteenth = rowEighteenth;
    this.rowNineteenth = rowNineteenth;
    this.rowTwentieth = rowTwentieth;
    this.controlBinding = controlBinding;
    this.playerView = playerView;
    this.bottomBarBinding = bottomBarBinding;
    this.menuBinding = menuBinding;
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
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that is also exposed as contentLayout.
    return rootView;
  }

  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller must add it
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the root the parent's layout
    // params while keeping the returned view the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.all_player_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if it throws, the inflated root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static PlayerPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the ID that failed; because checks run in order, only the earliest missing ID is
    // ever reported.
    missingId: {
      id = R.id.header;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested bind runs as soon as the header view is found; anything it throws is not caught
      // here and skips the missing-ID message below.
      SwipeListBinding binding_headerBinding = SwipeListBinding.bind(headerBinding);

      // The root is cast rather than searched for, so contentLayout needs no ID and cannot be
      // missing; a root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Frames are checked first after the header; if frame_third and image_two were both absent,
      // id would hold frame_third when the break fires and only that ID would be named.
      id = R.id.frame_first;
      FrameLayout frameFirst = ViewBindings.findChildViewById(rootView, id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id.frame_second;
      FrameLayout frameSecond = ViewBindings.findChildViewById(rootView, id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id.frame_third;
      FrameLayout frameThird = ViewBindings.findChildViewById(rootView, id);
      if (frameThird == null) {
        break missingId;
      }

      id = R.id.frame_fourth;
      FrameLayout frameFourth = ViewBindings.findChildViewById(rootView, id);
      if (frameFourth == null) {
        break missingId;
      }

      id = R.id.frame_fifth;
      FrameLayout frameFifth = ViewBindings.findChildViewById(rootView, id);
      if (frameFifth == null) {
        break missingId;
      }

      id = R.id.frame_sixth;
      FrameLayout frameSixth = ViewBindings.findChildViewById(rootView, id);
      if (frameSixth == null) {
        break missingId;
      }

      id = R.id.frame_seventh;
      FrameLayout frameSeventh = ViewBindings.findChildViewById(rootView, id);
      if (frameSeventh == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.image_three;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.image_four;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.image_five;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.image_six;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.image_seven;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.image_eight;
      ImageView imageEight = ViewBindings.findChildViewById(rootView, id);
      if (imageEight == null) {
        break missingId;
      }

      id = R.id.image_nine;
      ImageView imageNine = ViewBindings.findChildViewById(rootView, id);
      if (imageNine == null) {
        break missingId;
      }

      id = R.id.image_ten;
      ImageView imageTen = ViewBindings.findChildViewById(rootView, id);
      if (imageTen == null) {
        break missingId;
      }

      id = R.id.image_eleven;
      ImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
      if (imageEleven == null) {
        break missingId;
      }

      id = R.id.image_twelve;
      ImageView imageTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageTwelve == null) {
        break missingId;
      }

      id = R.id.image_thirteen;
      ImageView imageThirteen = ViewBindings.findChildViewById(rootView, id);
      if (imageThirteen == null) {
        break missingId;
      }

      id = R.id.image_fourteen;
      ImageView imageFourteen = ViewBindings.findChildViewById(rootView, id);
      if (imageFourteen == null) {
        break missingId;
      }

      // The cast to LatticeImageView happens on this assignment, so a mismatched view type fails
      // here rather than at the null check.
      id = R.id.lattice_image;
      LatticeImageView latticeImage = ViewBindings.findChildViewById(rootView, id);
      if (latticeImage == null) {
        break missingId;
      }

      id = R.id.row_first;
      LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.row_second;
      LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
      if (rowSecond == null) {
        break missingId;
      }

      id = R.id.row_third;
      LinearLayout rowThird = ViewBindings.findChildViewById(rootView, id);
      if (rowThird == null) {
        break missingId;
      }

      id = R.id.row_fourth;
      LinearLayout rowFourth = ViewBindings.findChildViewById(rootView, id);
      if (rowFourth == null) {
        break missingId;
      }

      id = R.id.row_fifth;
      LinearLayout rowFifth = ViewBindings.findChildViewById(rootView, id);
      if (rowFifth == null) {
        break missingId;
      }

      id = R.id.row_sixth;
      LinearLayout rowSixth = ViewBindings.findChildViewById(rootView, id);
      if (rowSixth == null) {
        break missingId;
      }

      id = R.id.row_seventh;
      LinearLayout rowSeventh = ViewBindings.findChildViewById(rootView, id);
      if (rowSeventh == null) {
        break missingId;
      }

      // The row_eighth ID feeds the nested footer binding, not a LinearLayout field.
      id = R.id.row_eighth;
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      SimpleLinearBinding binding_footerBinding = SimpleLinearBinding.bind(footerBinding);

      // From this ID on, LinearLayout row fields lag their IDs: row_ninth fills rowEighth.
      id = R.id.row_ninth;
      LinearLayout rowEighth = ViewBindings.findChildViewById(rootView, id);
      if (rowEighth == null) {
        break missingId;
      }

      // The row_tenth ID feeds the nested section binding, which is why the row field names fall a
      // second step behind.
      id = R.id.row_tenth;
      View sectionBinding = ViewBindings.findChildViewById(rootView, id);
      if (sectionBinding == null) {
        break missingId;
      }
      ImageRowBinding binding_sectionBinding = ImageRowBinding.bind(sectionBinding);

      // row_eleventh fills rowNinth; this two-step offset holds through row_twenty_second filling
      // rowTwentieth.
      id = R.id.row_eleventh;
      LinearLayout rowNinth = ViewBindings.findChildViewById(rootView, id);
      if (rowNinth == null) {
        break missingId;
      }

      id = R.id.row_twelfth;
      LinearLayout rowTenth = ViewBindings.findChildViewById(rootView, id);
      if (rowTenth == null) {
        break missingId;
      }

      id = R.id.row_thirteenth;
      LinearLayout rowEleventh = ViewBindings.findChildViewById(rootView, id);
      if (rowEleventh == null) {
        break missingId;
      }

      id = R.id.row_fourteenth;
      LinearLayout rowTwelfth = ViewBindings.findChildViewById(rootView, id);
      if (rowTwelfth == null) {
        break missingId;
      }

      id = R.id.row_fifteenth;
      LinearLayout rowThirteenth = ViewBindings.findChildViewById(rootView, id);
      if (rowThirteenth == null) {
        break missingId;
      }

      id = R.id.row_sixteenth;
      LinearLayout rowFourteenth = ViewBindings.findChildViewById(rootView, id);
      if (rowFourteenth == null) {
        break missingId;
      }

      id = R.id.row_seventeenth;
      LinearLayout rowFifteenth = ViewBindings.findChildViewById(rootView, id);
      if (rowFifteenth == null) {
        break missingId;
      }

      id = R.id.row_eighteenth;
      LinearLayout rowSixteenth = ViewBindings.findChildViewById(rootView, id);
      if (rowSixteenth == null) {
        break missingId;
      }

      id = R.id.row_nineteenth;
      LinearLayout rowSeventeenth = ViewBindings.findChildViewById(rootView, id);
      if (rowSeventeenth == null) {
        break missingId;
      }

      id = R.id.row_twentieth;
      LinearLayout rowEighteenth = ViewBindings.findChildViewById(rootView, id);
      if (rowEighteenth == null) {
        break missingId;
      }

      id = R.id.row_twenty_first;
      LinearLayout rowNineteenth = ViewBindings.findChildViewById(rootView, id);
      if (rowNineteenth == null) {
        break missingId;
      }

      id = R.id.row_twenty_second;
      LinearLayout rowTwentieth = ViewBindings.findChildViewById(rootView, id);
      if (rowTwentieth == null) {
        break missingId;
      }

      // show_screen is bound as a nested section and kept as controlBinding.
      id = R.id.show_screen;
      View controlBinding = ViewBindings.findChildViewById(rootView, id);
      if (controlBinding == null) {
        break missingId;
      }
      RecyclerScreenBinding binding_controlBinding = RecyclerScreenBinding.bind(controlBinding);

      // The PlayerView is looked up like any other child; wiring a player to it is left to callers
      // of this binding.
      id = R.id.pv_player;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The toolbar ID feeds the nested binding stored as bottomBarBinding.
      id = R.id.toolbar;
      View bottomBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarBinding == null) {
        break missingId;
      }
      PlaybackPanelBinding binding_bottomBarBinding = PlaybackPanelBinding.bind(bottomBarBinding);

      // The main_panel ID feeds the nested binding stored as menuBinding.
      id = R.id.main_panel;
      View menuBinding = ViewBindings.findChildViewById(rootView, id);
      if (menuBinding == null) {
        break missingId;
      }
      BatteryStatusBinding binding_menuBinding = BatteryStatusBinding.bind(menuBinding);

      // The text views are checked last among the typed children, so a missing text ID is reported
      // only if every earlier lookup succeeded.
      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_six;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.text_seven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.text_eight;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.text_nine;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.text_ten;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.text_eleven;
      TextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.text_twelve;
      TextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = R.id.text_thirteen;
      TextView textThirteen = ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      id = R.id.text_fourteen;
      TextView textFourteen = ViewBindings.findChildViewById(rootView, id);
      if (textFourteen == null) {
        break missingId;
      }

      id = R.id.text_fifteen;
      TextView textFifteen = ViewBindings.findChildViewById(rootView, id);
      if (textFifteen == null) {
        break missingId;
      }

      // Any view type with the textView ID passes, since the result is only required to be a View.
      id = R.id.textView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside contentLayout, which is the same object; the
      // argument order mirrors the constructor one for one.
      return new PlayerPanelBinding((ConstraintLayout) rootView, binding_headerBinding,
          contentLayout, frameFirst, frameSecond, frameThird, frameFourth, frameFifth, frameSixth,
          frameSeventh, imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven,
          imageEight, imageNine, imageTen, imageEleven, imageTwelve, imageThirteen, imageFourteen,
          latticeImage, rowFirst, rowSecond, rowThird, rowFourth, rowFifth, rowSixth, rowSeventh,
          binding_footerBinding, rowEighth, binding_sectionBinding, rowNinth, rowTenth, rowEleventh,
          rowTwelfth, rowThirteenth, rowFourteenth, rowFifteenth, rowSixteenth, rowSeventeenth,
          rowEighteenth, rowNineteenth, rowTwentieth, binding_controlBinding, playerView,
          binding_bottomBarBinding, binding_menuBinding, textOne, textTwo, textThree, textFour,
          textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, textTwelve,
          textThirteen, textFourteen, textFifteen, divider);
    }
    // id still holds the ID of the failed lookup; for example, a missing frame_third gives its
    // full resource name in package:id/entry form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this NullPointerException; bind never returns null or a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
