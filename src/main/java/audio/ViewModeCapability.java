package audio;

import app.codec2.CodecUtil;

/**
 * Whether the app settings can offer the single-picture view mode, which plays one stream at full
 * size: only on a phone whose H.264 decoder takes 1080p.
 */
public final class ViewModeCapability {

    private ViewModeCapability() {
    }

    public static boolean isSingleModeSupported() {
        return CodecUtil.is1080pSupported();
    }
}
