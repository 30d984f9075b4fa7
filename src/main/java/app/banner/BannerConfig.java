/*
 * Stores the banner's page, timing and indicator settings as plain fields with getters and
 * setters, written by the attribute reader and read by the banner helper. Setters for slide mode,
 * colours, radii, style, progress and spacing write nothing here and forward at once to one
 * IndicatorOptions object, so they change the object that getIndicatorOptions returns. Fields keep
 * their initializers until a setter runs. A config that never saw attributes therefore has
 * autoPlay and looping off, a 20dp page margin and a reveal width of -1000.
 */
package app.banner;

import bannerindicator.IndicatorOptions;
import bannerutil.DensityUtils;

/**
 * Holds banner settings. Indicator settings other than visibility and gravity go straight into the
 * shared IndicatorOptions instead of fields here.
 */
public class BannerConfig {
    private int interval;

    private boolean canLoop;

    private int currentPosition = -1;

    public void setIndicatorSlideMode(int indicatorSlideMode) {
        indicatorOptions.setSlideMode(indicatorSlideMode);
    }

    /**
     * Normal colour comes first and checked colour second, in the order they are passed on;
     * swapping them at a call site swaps the colours.
     */
    public void setIndicatorColors(int indicatorNormalColor,
                                   int indicatorCheckedColor) {
        indicatorOptions.setSliderColors(indicatorNormalColor, indicatorCheckedColor);
    }

    /**
     * Both radii are doubled into slider widths, so radii 8 and 8 become widths 16 and 16; the
     * normal radius is the first argument and the checked radius the second.
     */
    public void setIndicatorRadius(int indicatorRadius, int indicatorCheckedRadius) {
        indicatorOptions.setSliderWidths(indicatorRadius * 2, indicatorCheckedRadius * 2);
    }

    public void setIndicatorStyle(int indicatorStyle) {
        indicatorOptions.setIndicatorStyle(indicatorStyle);
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
    /**
     * Writes revealDistance, which getRevealOffset returns; revealWidth is a separate field set by
     * setRevealWidth.
     */
    public void setRevealOffset(int revealOffset) {
        this.revealDistance = revealOffset;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public static abstract class PageAdapter {
    }

    public PageAdapter getAdapter() {
        return null;
    }

    /**
     * Returns the single final instance, so a caller holding it sees every indicator setting
     * forwarded later.
     */
    public IndicatorOptions getIndicatorOptions() {
        return indicatorOptions;
    }

    public int getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public int getInterval() {
        return interval;
    }

    public int getRevealOffset() {
        return revealDistance;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public int getRevealWidth() {
        return revealWidth;
    }

    public int getRoundCorner() {
        return roundCorner;
    }

    public float[] getPageScales() {
        return pageScales;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isUserInputEnabled() {
        return started;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public boolean isStarted() {
        return userInputEnabled;
    }

    public boolean isIndicatorEnabled() {
        return indicatorVisible;
    }

    /**
     * Only rewinds the indicator to position 0 with zero slide progress; interval, page settings
     * and currentItem keep their values.
     */
    public void reset() {
        getIndicatorOptions().setCurrentPosition(0);
        getIndicatorOptions().setSlideProgress(0f);
    }

    private boolean autoPlay = false;
    private int pageStyle = 0;
    private float[] pageScales;
    private float scaleFactor = 0.85f;
    private int indicatorVisibility = 0;
    private int indicatorGravity = 0;
    /**
     * Created once along with the config and never replaced; every forwarding indicator setter
     * writes into it.
     */
    private final IndicatorOptions indicatorOptions = new IndicatorOptions();
    /**
     * Initial margin in pixels converted from 20dp; the attribute reader overwrites it with 0 when
     * the attribute is absent.
     */
    private int pageMargin = DensityUtils.dip2px(20);
    private int revealDistance = -1000;
    private int revealWidth = -1000;
    private int roundCorner = 0;
    private int scrollDuration = 0;
    private boolean userInputEnabled;
    private boolean indicatorEnabled = true;
    private int scrollState = 0;
    private int currentItem;
    private boolean indicatorVisible = true;
    private boolean started = true;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * Takes a float, but the attribute reader passes the integer indicator size here.
     */
    public void setIndicatorProgress(float progress) {
        indicatorOptions.setIndicatorProgress(progress);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        indicatorOptions.setIndicatorSpacing(indicatorSpacing);
    }
}
