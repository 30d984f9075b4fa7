package com.prinero.media.face2face

import android.view.View

/**
 * This is top-level, so it is shared by every throttled view. A click on one button blocks the
 * others for clickIntervalMs. Clicks within 400 ms of load are dropped.
 */
private var lastClickTime:Long = System.currentTimeMillis()
private var clickIntervalMs = 400L

// Ignores clicks that arrive less than clickIntervalMs after the last accepted one.
fun <T : View> T.setTriggerClickListener(calc: (T) -> Unit){
    setOnClickListener() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime >= clickIntervalMs){
            lastClickTime = nowTime
            @Suppress("UNCHECKED_CAST")
            calc(it as T)
        }
    }
}
