/*
 * Binds the tab layout whose root is a LinearLayout. inflate builds the tree, and bind walks
 * twenty-nine ids in a fixed order. It stores plain views directly and hands three included
 * sub-layouts to the bind methods of EventToolbarBinding, EventStatusPanelBinding and
 * CloudGuideBinding. A null direct lookup aborts the whole call with a NullPointerException naming
 * that id. A missing child inside the toolbar or the status panel aborts it through that binding's
 * own exception. Callers read the resulting fields; nothing is looked up again after bind returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.haibin.calendarview.CalendarView;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;

/**
 * The alarm events tab (R.layout.event_tab), with its title bar, status panel and cloud offer as
 * bindings of their own. The tab's click handler tells views apart by id, so the device, type and
 * date labels (weekText, hintText, dateText) carry the ids that open their lists (hintText,
 * dateText, titleText), the note the one that opens the home page (weekText), the player's
 * buttons those of download, share and leaving full screen.
 */
public final class EventTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * sectionLayout is a whole binding, not a view. Its root is reached through getRoot() and its
   * bar through its toolbar field.
   */
  @NonNull
  public final EventToolbarBinding sectionLayout;

  @NonNull
  public final LinearLayout rowSecond;

  @NonNull
  public final TextView weekText;

  @NonNull
  public final LinearLayout eventPanel;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView iconExtra;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final LinearLayout rowFourth;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final FrameLayout rowFifth;

  /**
   * controlPanel exposes the status panel's own eleven views. Its root is the view found under
   * R.id.controlPanel.
   */
  @NonNull
  public final EventStatusPanelBinding controlPanel;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView swipeList;

  @NonNull
  public final CloudGuideBinding headerLayout;

  @NonNull
  public final FrameLayout rowSixth;

  /**
   * frameFooter and navigationBar are typed as plain View, so the layout may use any view class
   * for them without breaking bind.
   */
  @NonNull
  public final View frameFooter;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final RecyclerView recyclerGrid;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final View navigationBar;

  private EventTabBinding(@NonNull LinearLayout rootView,
      @NonNull EventToolbarBinding sectionLayout,
      @NonNull LinearLayout rowSecond,
      @NonNull TextView weekText,
      @NonNull LinearLayout eventPanel,
      @NonNull TextView hintText,
      @NonNull TextView dateText,
      @NonNull TextView noteText,
      @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameHeader,
      @NonNull PlayerView playerView,
      @NonNull ImageView iconExtra,
      @NonNull TextView tipText,
      @NonNull TextView summaryText,
      @NonNull LinearLayout rowFourth,
      @NonNull ImageView iconLeft,
      @NonNull ImageView iconCenter,
      @NonNull ImageView iconRight,
      @NonNull FrameLayout rowFifth,
      @NonNull EventStatusPanelBinding controlPanel,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SwipeRecyclerView swipeList,
      @NonNull CloudGuideBinding headerLayout,
      @NonNull FrameLayout rowSixth,
      @NonNull View frameFooter,
      @NonNull RecyclerView recyclerList,
      @NonNull RecyclerView recyclerGrid,
      @NonNull TextView titleText,
      @NonNull CalendarView calendarView,
      @NonNull View navigationBar) {
    this.rootView = rootView;
    this.sectionLayout = sectionLayout;
    this.rowSecond = rowSecond;
    this.weekText = weekText;
    this.eventPanel = eventPanel;
    this.hintText = hintText;
    this.dateText = dateText;
    this.noteText = noteText;
    this.contentLayout = contentLayout;
    this.frameHeader = frameHeader;
    this.playerView = playerView;
    this.iconExtra = iconExtra;
    this.tipText = tipText;
    this.summaryText = summaryText;
    this.rowFourth = rowFourth;
    this.iconLeft = iconLeft;
    this.iconCenter = iconCenter;
    this.iconRight = iconRight;
    this.rowFifth = rowFifth;
    this.controlPanel = controlPanel;
    this.refreshLayout = refreshLayout;
    this.swipeList = swipeList;
    this.headerLayout = headerLayout;
    this.rowSixth = rowSixth;
    this.frameFooter = frameFooter;
    this.recyclerList = recyclerList;
    this.recyclerGrid = recyclerGrid;
    this.titleText = titleText;
    this.calendarView = calendarView;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // This uses the same attach pattern as the panel and toolbar bindings. The root never attaches
    // during inflation, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.event_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id always holds the lookup being tried, so a null result reports the first missing view in
    // this order. The nested bind calls inside the block throw on their own. Their message
    // therefore names the missing child inside the included layout, not R.id.sectionLayout or
    // R.id.controlPanel.
    missingId: {
      id = R.id.sectionLayout;
      View sectionLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutView == null) {
        break missingId;
      }
      // The nested bind receives the included root. EventToolbarBinding casts that root to
      // FrameLayout, so the view carrying R.id.sectionLayout must be a FrameLayout, or this line
      // throws a ClassCastException.
      EventToolbarBinding sectionLayout = EventToolbarBinding.bind(sectionLayoutView);

      id = R.id.rowSecond;
      LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
      if (rowSecond == null) {
        break missingId;
      }

      // The TextView lookups from here to noteText all share one type and are tied to their fields
      // only by position. Swapping two of them compiles and silently exchanges labels, so edits
      // must keep each id beside the field the class comment pairs it with.
      id = R.id.hintText;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      id = R.id.eventPanel;
      LinearLayout eventPanel = ViewBindings.findChildViewById(rootView, id);
      if (eventPanel == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.weekText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frameHeader;
      FrameLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameHeader == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.iconExtra;
      ImageView iconExtra = ViewBindings.findChildViewById(rootView, id);
      if (iconExtra == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.rowFourth;
      LinearLayout rowFourth = ViewBindings.findChildViewById(rootView, id);
      if (rowFourth == null) {
        break missingId;
      }

      // The three player icons are filled left to right from R.id.shareButton2,
      // R.id.downloadButton and R.id.shareButton.
      id = R.id.shareButton2;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.rowFifth;
      FrameLayout rowFifth = ViewBindings.findChildViewById(rootView, id);
      if (rowFifth == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      View controlPanelView = ViewBindings.findChildViewById(rootView, id);
      if (controlPanelView == null) {
        break missingId;
      }
      // EventStatusPanelBinding.bind casts its root to LinearLayout and checks its eleven children
      // here. A missing panel child therefore fails the tab bind with the panel's id in the
      // message.
      EventStatusPanelBinding controlPanel = EventStatusPanelBinding.bind(controlPanelView);

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.swipeList;
      SwipeRecyclerView swipeList = ViewBindings.findChildViewById(rootView, id);
      if (swipeList == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutView == null) {
        break missingId;
      }
      // As with the two nested bindings above, any exception thrown by this call ends the tab bind
      // before the constructor runs.
      CloudGuideBinding headerLayout = CloudGuideBinding.bind(headerLayoutView);

      id = R.id.rowSixth;
      FrameLayout rowSixth = ViewBindings.findChildViewById(rootView, id);
      if (rowSixth == null) {
        break missingId;
      }

      id = R.id.frameFooter;
      View frameFooter = ViewBindings.findChildViewById(rootView, id);
      if (frameFooter == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.recyclerGrid;
      RecyclerView recyclerGrid = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGrid == null) {
        break missingId;
      }

      // titleText is taken from R.id.monthText, an id that matches none of this class's field
      // names.
      id = R.id.monthText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameter order exactly. Many neighbours
      // share a type (TextView, ImageView, FrameLayout, RecyclerView), so a swap compiles and puts
      // views in the wrong fields. The root cast to LinearLayout runs only after all twenty-nine
      // lookups pass.
      return new EventTabBinding((LinearLayout) rootView,
          sectionLayout,
          rowSecond,
          weekText,
          eventPanel,
          hintText,
          dateText,
          noteText,
          contentLayout,
          frameHeader,
          playerView,
          iconExtra,
          tipText,
          summaryText,
          rowFourth,
          iconLeft,
          iconCenter,
          iconRight,
          rowFifth,
          controlPanel,
          refreshLayout,
          swipeList,
          headerLayout,
          rowSixth,
          frameFooter,
          recyclerList,
          recyclerGrid,
          titleText,
          calendarView,
          navigationBar);
    }
    // For example, if every view up to rowFifth is present but controlPanel is absent, id holds
    // R.id.controlPanel when the loop exits. The message then names that id, and none of the later
    // ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
