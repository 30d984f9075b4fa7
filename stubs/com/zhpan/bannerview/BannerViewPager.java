/* Replacement for the zhpan BannerViewPager library, which no registry serves: banner pages in a ViewPager2 with a dot indicator. */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A row of banner pages that the user swipes, with dots below that show the current page. With
 * auto play on, startLoop turns to the next page every interval, from the last back to the first.
 */
public class BannerViewPager<T> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 pager;
    private final Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = this::turnPage;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean autoPlay = true;
    private int interval = 3000;
    private boolean looping;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * getResources().getDisplayMetrics().density));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, params);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Milliseconds between two automatic page turns. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Colours of the dots of the other pages and of the current page. */
    public void setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.pageClickListener = listener;
        }
    }

    /** Puts the adapter in the pager; call after setAdapter. */
    public void create() {
        adapter.pageClickListener = pageClickListener;
        pager.setAdapter(adapter);
    }

    /** Shows the given pages from the first. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void refreshData(List<T> pages) {
        adapter.data.clear();
        adapter.data.addAll(pages);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        indicator.invalidate();
        if (looping) {
            startLoop();
        }
    }

    public List<T> getData() {
        return adapter.data;
    }

    public void startLoop() {
        handler.removeCallbacks(turnPage);
        looping = true;
        if (autoPlay && adapter != null && adapter.getItemCount() > 1) {
            handler.postDelayed(turnPage, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(turnPage);
    }

    private void turnPage() {
        int count = adapter.getItemCount();
        if (count > 1) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(turnPage, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /** One dot a page, centred; the current page's dot in the checked colour. */
    private final class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int normalColor = 0x8C6C6D72;
        int checkedColor = 0x8C18171C;

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count < 2) {
                return;
            }
            float radius = getHeight() / 4f;
            float gap = radius * 3;
            float x = (getWidth() - (count - 1) * gap) / 2;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == pager.getCurrentItem() ? checkedColor : normalColor);
                canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
            }
        }
    }
}
