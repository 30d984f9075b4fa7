/*
 * Owns one BannerConfig, fills it from XML attributes through BannerAttrsReader, and keeps a
 * CompositePageTransformer for a margin transformer and for either a zoom or a depth transformer.
 * attachIndicator and setPageTransformer each pass their previous instance to the matching remove
 * method before building the new one and handing it to the composite.
 */
package app.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import bannertransform.DepthPageTransformer;
import bannertransform.ZoomPageTransformer;

public class BannerHelper {

    private final BannerAttrsReader attrReader;
    /**
     * Initialized before the constructor body runs, so the reader built there writes into this
     * same instance.
     */
    private BannerConfig config = new BannerConfig();

    private final CompositePageTransformer callbacks = new CompositePageTransformer();

    private MarginPageTransformer indicatorCallback;

    private ViewPager2.PageTransformer pageTransformer;

    public void attachIndicator() {
        removeIndicatorCallback();
        // Uses the margin currently in config, so initFromAttrs must run first for an XML margin
        // to apply here.
        indicatorCallback = new MarginPageTransformer(config.getPageMargin());
        callbacks.b(indicatorCallback);
    }

    public BannerConfig getConfig() {
        if (config == null) {
            config = new BannerConfig();
        }
        return config;
    }

    public CompositePageTransformer callbacks() {
        return callbacks;
    }

    public BannerHelper() {
        attrReader = new BannerAttrsReader(config);
    }

    public void initFromAttrs(Context context, AttributeSet attrs) {
        attrReader.readAttributes(context, attrs);
    }

    public void removePageTransformer() {
        if (pageTransformer != null) {
            callbacks.c(pageTransformer);
        }
    }

    public void removeIndicatorCallback() {
        if (indicatorCallback != null) {
            callbacks.c(indicatorCallback);
        }
    }

    public void setPageTransformer(boolean disallowParentInterceptDownEvent,
                                   float pageTransformerScale) {
        removePageTransformer();
        // True picks ZoomPageTransformer with the config's scroll state (0 unless changed) and the
        // given scale; false picks DepthPageTransformer with the same scale.
        if (disallowParentInterceptDownEvent) {
            pageTransformer =
                    new ZoomPageTransformer(config.getScrollState(), pageTransformerScale, 0, 1, 0);
        } else {
            pageTransformer = new DepthPageTransformer(pageTransformerScale);
        }
        callbacks.b(pageTransformer);
    }
}
