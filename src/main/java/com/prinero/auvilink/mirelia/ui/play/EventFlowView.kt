/*
 * Drives a slide-out panel that lists playback events on a player screen, in a portrait or a
 * landscape form. The constructor wires views from the binding and the activity. It sets up a grid
 * list with automatic load-more and starts lifecycle-bound collectors on the view model's flows.
 * Incoming list states decide which status layout is visible. Panel visibility (HIDE, SHOW_UP,
 * SHOW_LIST) changes through clicks and setState, with slide animations, and an optional listener
 * receives integer codes for scroll, expand, collapse and event selection.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView
import app.ui.binding.SwipeListBinding
import kotlinx.coroutines.launch
import util.DensityUtil

/**
 * When flowEnabled is false, selectedDate is never collected. The listener gets code 1 on expand,
 * 2 on scroll, 3 on close or fold, and 4 after an event is picked.
 */
class EventFlowView(
    private val activity: AppCompatActivity,
    private val ipcViewModel: PlayViewModel2,
    private val binding: SwipeListBinding,
    private val type: Orientation,
    private val flowEnabled: Boolean = false,
    private val listener: NonNullValueCallback<Int>? = null
) {

    private val tag = "EventFlowView"

    private val eventFlowLayout: ConstraintLayout = binding.contentLayout
    private val listLayout: ConstraintLayout = binding.innerLayout
    private val closeButton: ImageView = binding.imageFirst
    private val eventTimeList: SwipeRecyclerView = binding.recyclerView
    private val upButton: ImageView = binding.imageSecond
    private val dateText: TextView = binding.titleText

    /**
     * These views are looked up in the activity, not the binding, so they must exist in the
     * activity's layout at construction time; otherwise the non-null assignment fails while the
     * object is being built.
     */
    private val statusLayout: LinearLayout = activity.findViewById(R.id.warning_layout)
    private val loadingLayout: LinearLayout = activity.findViewById(R.id.state_layout_loading)
    private val offlineLayout: LinearLayout = activity.findViewById(R.id.state_layout_error)
    private val failedLayout: LinearLayout = activity.findViewById(R.id.state_layout_failed)
    private val emptyLayout: LinearLayout = activity.findViewById(R.id.state_layout_empty)
    private val hintText: TextView = activity.findViewById(R.id.record_in_cloud_num)
    private val hintSubText: TextView = activity.findViewById(R.id.hint_sub_title)
    /**
     * The animations are lazy, so each is loaded only on its first use in setStateAnimated.
     */
    private val showAnimation by lazy { createShowAnimation() }
    private val hideAnimation by lazy { createHideAnimation() }

    /**
     * Holds the items from the last Success state and starts empty.
     */
    private var events: List<FunctionBean2> = listOf()
    /**
     * The adapter is first created in init, when events is still the empty list.
     */
    private val adapter by lazy { createAdapter() }
    private var state = ListVisibility.HIDE

    init {
        // Portrait uses 4 columns and landscape 3. Landscape also hides the title, subtitle and
        // first image, and pins imageSecond 10dp below the parent's top.
        when (type) {
            Orientation.PORTRAIT -> {
                eventTimeList.layoutManager = GridLayoutManager(activity, 4)
                applyPortraitLayout()
            }

            Orientation.LANDSCAPE -> {
                eventTimeList.layoutManager = GridLayoutManager(activity, 3)
                applyLandscapeLayout()
                binding.titleText.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
                binding.imageFirst.visibility = View.GONE
                ConstraintProperties(binding.imageSecond).connect(
                    ConstraintProperties.TOP,
                    ConstraintProperties.PARENT_ID,
                    ConstraintProperties.TOP,
                    DensityUtil.dpToPx(activity, 10.0f)
                ).apply()
            }
        }
        eventTimeList.adapter = adapter
        // Auto load-more has no footer view. Reaching the end calls onLoadMore, which asks the
        // view model for more, and eventLoadFlow later reports the outcome back through
        // loadMoreFinish.
        eventTimeList.setLoadMoreView(null)
        eventTimeList.setAutoLoadMore(true)
        eventTimeList.setLoadMoreListener {
            onLoadMore()
        }
        // The scroll listener is added only when a listener exists, and it sends code 2 on every
        // onScrolled callback, so one drag can send many.
        listener?.let {
            eventTimeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    it.call(2)
                }
            })
        }

        // The adapter reports the clicked item as a Long, which is passed on to the view model.
        adapter.setOnClickListener {
            onEventTimeClick(it)
        }
        binding.imageThird.setDebouncedClick {
            onFoldClick(it)
        }

        // Collectors start before the click handlers are bound; both happen once, during
        // construction.
        observeFlows()

        bindClicks()
    }

    fun refresh() {
        ipcViewModel.requestEvents()
    }

    private fun observeFlows() {
        // A date triple is used only when year, month and day are all positive. For example, month
        // 0 is skipped with no text change and no request. Otherwise the title shows
        // "year.month.day" and events are requested again.
        if (flowEnabled) {
            activity.lifecycleScope.launch {
                ipcViewModel.selectedDate
                    .flowWithLifecycle(activity.lifecycle, Lifecycle.State.STARTED)
                    .collect { (year, month, day) ->
                        if (year.toInt() > 0 && month.toInt() > 0 && day.toInt() > 0) {
                            dateText.text = "$year.$month.$day"
                            refresh()
                        }
                    }
            }
        }
        // Collection runs only while the activity is at least STARTED and stops when it drops
        // below that.
        activity.lifecycleScope.launch {
            ipcViewModel.eventListFlow.flowWithLifecycle(activity.lifecycle, Lifecycle.State.STARTED).collect {
                renderState(it)
            }
        }
        activity.lifecycleScope.launch {
            ipcViewModel.eventLoadFlow.flowWithLifecycle(activity.lifecycle, Lifecycle.State.STARTED).collect {
                // The pair's first and second values are handed unchanged to loadMoreFinish.
                eventTimeList.loadMoreFinish(it.first, it.second)
            }
        }
    }

    private fun bindClicks() {
        closeButton.setDebouncedClick { onCloseClick(it) }
        upButton.setDebouncedClick { onExpandClick(it) }
        listLayout.setDebouncedClick { ignoreClick(it) }
        hintText.setDebouncedClick { onHintClick(it) }
        // The retry view is looked up by id here, so it must also be in the activity's layout.
        val failedTipText: View = activity.findViewById(R.id.failed_layout)
        failedTipText.setDebouncedClick { onRetryClick(it) }
    }

    // Consumes clicks on the list area.
    private fun ignoreClick(view: View) {}

    /**
     * Tapping the hint text sends GoCloudEvent to the view model.
     */
    private fun onHintClick(view: View) {
        ipcViewModel.sendUiEvent(PlayUiEvent.GoCloudEvent)
    }

    private fun onRetryClick(view: View) {
        ipcViewModel.requestEvents()
    }

    /**
     * Closing leaves only the up button showing and sends code 3, the same as onFoldClick.
     */
    private fun onCloseClick(view: View) {
        setStateAnimated(ListVisibility.SHOW_UP)
        listener?.call(3)
    }

    /**
     * Expanding opens the list and sends code 1.
     */
    private fun onExpandClick(view: View) {
        setStateAnimated(ListVisibility.SHOW_LIST)
        listener?.call(1)
    }

    /**
     * Success hides the whole status layout and shows the list. Each other branch shows the status
     * layout with exactly one of its four child layouts visible. The hint texts appear only in
     * EmptyState, and only when canBuyCloud returns true.
     */
    private fun renderState(state: EventListState) {
        when (state) {
            is EventListState.Success -> {
                eventTimeList.visibility = View.VISIBLE
                statusLayout.visibility = View.GONE
                events = state.items
                adapter.update(events)
                // The list jumps back to the top only for 999 items or fewer. A 1000-item update
                // keeps the current scroll position.
                if (state.items.size <= 999) eventTimeList.scrollToPosition(
                    0
                )
            }
            is EventListState.Loading -> {
                eventTimeList.visibility = View.GONE
                statusLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.VISIBLE
                offlineLayout.visibility = View.GONE
                failedLayout.visibility = View.GONE
                emptyLayout.visibility = View.GONE
                hintText.visibility = View.GONE
                hintSubText.visibility = View.GONE
            }
            is EventListState.Empty -> {
                eventTimeList.visibility = View.GONE
                statusLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
                offlineLayout.visibility = View.GONE
                failedLayout.visibility = View.GONE
                hintText.visibility = View.GONE
                hintSubText.visibility = View.GONE
            }
            is EventListState.EmptyState -> {
                eventTimeList.visibility = View.GONE
                statusLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                emptyLayout.visibility = View.GONE
                offlineLayout.visibility = View.VISIBLE
                failedLayout.visibility = View.GONE
                if (ipcViewModel.canBuyCloud()) {
                    hintText.visibility = View.VISIBLE
                    hintSubText.visibility = View.VISIBLE
                } else {
                    hintText.visibility = View.GONE
                    hintSubText.visibility = View.GONE
                }
            }
            is EventListState.EndState -> {
                eventTimeList.visibility = View.GONE
                statusLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                emptyLayout.visibility = View.GONE
                offlineLayout.visibility = View.GONE
                failedLayout.visibility = View.VISIBLE
                hintText.visibility = View.GONE
                hintSubText.visibility = View.GONE
            }
        }
    }

    /**
     * setState always animates, since it uses the default animate = true.
     */
    fun setState(state: ListVisibility) {
        setStateAnimated(state)
    }

    /**
     * HIDE only hides the outer layout and leaves listLayout as it was, so a later SHOW_LIST plays
     * no animation if the list was still visible. The visibility checks also mean a list that is
     * INVISIBLE is not changed by either show branch.
     */
    fun setStateAnimated(state: ListVisibility, animate: Boolean = true) {
        this.state = state
        when (state) {
            ListVisibility.HIDE -> eventFlowLayout.visibility = View.GONE
            ListVisibility.SHOW_UP -> {
                eventFlowLayout.visibility = View.VISIBLE
                upButton.visibility = View.VISIBLE
                // In landscape, INVISIBLE keeps the fold button's space in the layout while hiding
                // it. In portrait the button is removed entirely.
                binding.imageThird.visibility = when (type) {
                    Orientation.PORTRAIT -> View.GONE
                    Orientation.LANDSCAPE -> View.INVISIBLE
                }
                if (listLayout.visibility == View.VISIBLE) {
                    listLayout.visibility = View.GONE
                    if (animate) {
                        listLayout.startAnimation(hideAnimation)
                    }
                }
            }
            // SHOW_LIST does not touch imageThird itself. It is updated only when the show
            // animation ends, so with animate = false it keeps whatever SHOW_UP last set.
            ListVisibility.SHOW_LIST -> {
                eventFlowLayout.visibility = View.VISIBLE
                upButton.visibility = View.GONE
                if (listLayout.visibility == View.GONE) {
                    listLayout.visibility = View.VISIBLE
                    if (animate) {
                        listLayout.startAnimation(showAnimation)
                    }
                }
            }
        }
    }

    private fun onLoadMore() {
        ipcViewModel.requestMoreEvents()
    }

    /**
     * Picking an event forwards it to the view model, collapses the list to SHOW_UP and sends code
     * 4.
     */
    private fun onEventTimeClick(event: Long) {
        ipcViewModel.onEventClick(event)
        setStateAnimated(ListVisibility.SHOW_UP)
        listener?.call(4)
    }

    /**
     * The fold button behaves the same as the close button.
     */
    private fun onFoldClick(view: View) {
        setStateAnimated(ListVisibility.SHOW_UP)
        listener?.call(3)
    }

    /**
     * The adapter receives the events list as it is at creation time; later items arrive through
     * update in renderState.
     */
    private fun createAdapter(): FunctionListAdapter {
        return FunctionListAdapter(events)
    }

    private fun createShowAnimation(): Animation {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_left)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // After the slide-in finishes, the fold button's visibility is set on the UI thread.
            override fun onAnimationEnd(animation: Animation?) {
                activity.runOnUiThread {
                    updateFoldVisibility()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        return animation
    }

    private fun createHideAnimation(): Animation =
        AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_left)

    /**
     * Landscape reveals the fold button once the list is shown, while portrait keeps it gone.
     */
    private fun updateFoldVisibility() {
        binding.imageThird.visibility = when (type) {
            Orientation.PORTRAIT -> View.GONE
            Orientation.LANDSCAPE -> View.VISIBLE
        }
    }

    /**
     * Called from init for portrait; it gives the up button its button background at full opacity.
     */
    fun applyPortraitLayout() {
        upButton.setBackgroundResource(R.drawable.shape_play_bottom_up_button_bg)
        upButton.alpha = 1.0f
    }

    /**
     * Called from init for landscape; it gives the up button an icon background at 30% opacity.
     */
    fun applyLandscapeLayout() {
        upButton.setBackgroundResource(R.drawable.ic_icon_motion_detection)
        upButton.alpha = 0.3f
    }
}
