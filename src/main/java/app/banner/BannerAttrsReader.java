/*
 * Reads the BannerViewPager XML attributes of a view and copies them, with fallback values, into
 * the BannerConfig passed to the constructor. readAttributes obtains one TypedArray, hands it
 * first to the page settings and then to the indicator settings, and recycles it only after both
 * have read from it. The reader keeps the caller's config object rather than a copy, so every
 * value lands in that shared instance, and the indicator values go on into its IndicatorOptions.
 */
package app.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.prinero.auvilink.mirelia.R;

import bannerutil.DensityUtils;

public class BannerAttrsReader {

    /**
     * Every write goes here; it is the caller's own instance, so anyone holding that config sees
     * these values afterwards.
     */
    private final BannerConfig config;

    public BannerAttrsReader(BannerConfig config) {
        this.config = config;
    }

    /**
     * With null attrs nothing is written and the config keeps its own field defaults, which differ
     * from the fallbacks here: for example, autoPlay false and a 20dp page margin there, against
     * true and 0 here.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.BannerViewPager);
            applyViewPagerAttrs(typedArray);
            applyIndicatorAttrs(typedArray);
            typedArray.recycle();
        }
    }

    private void applyViewPagerAttrs(TypedArray typedArray) {
        int interval =
                typedArray.getInteger(R.styleable.BannerViewPager_bvp_interval, 3000);
        boolean autoPlay =
                typedArray.getBoolean(R.styleable.BannerViewPager_bvp_auto_play, true);
        boolean canLoop =
                typedArray.getBoolean(R.styleable.BannerViewPager_bvp_can_loop, true);
        // getDimension returns pixels as a float; the int cast drops the fraction, so 12.7px
        // becomes 12.
        int pageMargin = (int) typedArray.getDimension(R.styleable.BannerViewPager_bvp_page_margin, 0);
        int roundCorner = (int) typedArray.getDimension(R.styleable.BannerViewPager_bvp_round_corner, 0);
        int revealWidth = (int) typedArray.getDimension(R.styleable.BannerViewPager_bvp_reveal_width, -1000);
        int pageStyle =
                typedArray.getInt(
                        R.styleable.BannerViewPager_bvp_page_style, 0);
        int scrollDuration =
                typedArray.getInt(R.styleable.BannerViewPager_bvp_scroll_duration, 0);

        config.setInterval(interval);
        config.setAutoPlay(autoPlay);
        config.setCanLoop(canLoop);
        config.setPageMargin(pageMargin);
        config.setRoundCorner(roundCorner);
        config.setRevealWidth(revealWidth);
        // The same reveal width value is stored twice, once as the width and once as the reveal
        // offset.
        config.setRevealOffset(revealWidth);
        config.setPageStyle(pageStyle);
        config.setScrollDuration(scrollDuration);
    }

    private void applyIndicatorAttrs(TypedArray typedArray) {
        int checkedColor =
                typedArray.getColor(
                        R.styleable.BannerViewPager_bvp_indicator_checked_color,
                        Color.parseColor("#8C18171C"));
        int normalColor =
                typedArray.getColor(
                        R.styleable.BannerViewPager_bvp_indicator_normal_color,
                        Color.parseColor("#8C6C6D72"));
        // This one value drives the radius, progress and spacing below; for an indicatorSize of
        // 16, the slider widths become 32 after BannerConfig doubles them, progress is 16 and
        // spacing is 8.
        int indicatorSize =
                (int) typedArray.getDimension(R.styleable.BannerViewPager_bvp_indicator_radius, DensityUtils.dip2px(8));
        int indicatorGravity =
                typedArray.getInt(R.styleable.BannerViewPager_bvp_indicator_gravity, 0);
        int indicatorStyle =
                typedArray.getInt(
                        R.styleable.BannerViewPager_bvp_indicator_style,
                        0);
        int slideMode =
                typedArray.getInt(
                        R.styleable.BannerViewPager_bvp_indicator_slide_mode,
                        0);
        int visibility =
                typedArray.getInt(
                        R.styleable.BannerViewPager_bvp_indicator_visibility,
                        0);

        config.setIndicatorColors(normalColor, checkedColor);
        config.setIndicatorRadius(indicatorSize, indicatorSize);
        config.setIndicatorGravity(indicatorGravity);
        config.setIndicatorStyle(indicatorStyle);
        config.setIndicatorSlideMode(slideMode);
        config.setIndicatorVisibility(visibility);
        config.setIndicatorProgress(indicatorSize);
        // Integer division rounds odd sizes down, so 15 gives a spacing of 7.
        config.setIndicatorSpacing(indicatorSize / 2);
    }
}
