/*
 * Loads the bundled DOS-style TTF font from the app assets as a Typeface.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import android.graphics.Typeface
import com.prinero.auvilink.mainapp.AppConst

object FontHelper {

    /**
     * 获取一个像素字体
     */
    @JvmStatic
    fun getDefaultTypeface(): Typeface {
        return loadTypeface()
    }

    @JvmStatic
    fun loadTypeface(
        context: Context = AppConst.getInstance().applicationContext
    ): Typeface {
        // Each call builds a new Typeface from the asset, with no caching.
        return Typeface.createFromAsset(context.assets, "fonts/Perfect_DOS_VGA_437.ttf")
    }
}
