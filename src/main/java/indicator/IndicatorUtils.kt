/*
 * Pixel helpers for a slider indicator: converting DP to whole pixels, and finding slider centres
 * spaced sliderWidth plus sliderGap apart.
 */
package indicator

import android.content.res.Resources
import options.IndicatorOptions

object IndicatorUtils {
    /** Converts DP units to pixel values.  */
    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    fun calculateCenterX(
        indicatorOptions: IndicatorOptions,
        state: Float,
        position: Int
    ): Float {
        // With state 20, sliderWidth 20, sliderGap 10 and position 2, this gives 10 + 30 * 2 = 70.
        return state / 2 + (indicatorOptions.sliderWidth + indicatorOptions.sliderGap) * position
    }

    fun halfOf(state: Float): Float {
        return state / 2
    }
}
