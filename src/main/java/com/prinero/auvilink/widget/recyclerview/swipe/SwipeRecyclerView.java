package com.prinero.auvilink.widget.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served SwipeRecyclerView (com.yanzhenjie.recyclerview) with the app's additions:
 * loadMoreFinishMand, which the lists call after they reload from the start, and
 * useDefaultLoadMore(boolean), which the order lists call with false, and the home list's
 * isLongSelected.
 */
public class SwipeRecyclerView extends com.yanzhenjie.recyclerview.SwipeRecyclerView {

    /** Set by the home list while one of its rows is dragged or swiped. */
    public boolean isLongSelected;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Ends a load-more round as one that found data and may find more, so loading goes on. */
    public void loadMoreFinishMand() {
        loadMoreFinish(false, true);
    }

    /** Adds the library's default load-more footer only when use is true. */
    public void useDefaultLoadMore(boolean use) {
        if (use) {
            useDefaultLoadMore();
        }
    }
}
