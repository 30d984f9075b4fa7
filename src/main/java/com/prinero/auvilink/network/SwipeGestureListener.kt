/*
 * Turns GestureDetector scroll events into delayed direction callbacks. onScroll takes the
 * dominant axis and ignores the event unless enough time has passed since the last accepted swipe.
 * It then picks a code from 1 to 4 from how far the touch moved. scroll delivers onIndexChanged on
 * the main dispatcher 70 ms later and tracks each job in pendingJobs, so cancelPending and release
 * can drop callbacks not yet delivered.
 */
package com.prinero.auvilink.network

import android.view.GestureDetector
import android.view.MotionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 手势滑动监听器，支持左右滑动与上下滑动的回调
 */
class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
    private var scrollListener: GestureCallback? = null
    private var lastScrollTime = 0L         // 上一次事件
    private var lastGestureTime = 0L        // 上一次手势事件
    private val pendingJobs: MutableList<Job> = mutableListOf()

    private fun scroll(listener: GestureCallback, orientation: Int) {
        val job = CoroutineScope(Dispatchers.Main).launch {
            // Cancelling the job within these 70 ms suppresses the callback.
            delay(70)
            listener.onIndexChanged(orientation)
        }
        job.invokeOnCompletion { pendingJobs.remove(job) }
        pendingJobs.add(job)
    }

    fun release() {
        scrollListener = null
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
    }

    /** 取消仍在延迟中的滑动回调 */
    fun cancelPending() {
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
    }

    fun setScrollListener(listener: GestureCallback?) {
        scrollListener = listener
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if(scrollListener == null) return false

        if (abs(distanceX) > abs(distanceY)) {              // 左右-滑动
            val currentTime = System.currentTimeMillis()
            lastScrollTime = currentTime
            // 滑动加限制  1000毫秒 才能触发下一个滑动事件
            if (currentTime - lastGestureTime > 1000) {
                lastGestureTime = currentTime
                if (e1 != null) {
                    // Positive x movement from the first touch gives 1, and zero or negative gives
                    // 2; horizontal swipes return true without calling super.
                    if (e2.x - e1.x > 0) {
                        scrollListener?.let { scroll(it, 1) }
                    } else {
                        scrollListener?.let { scroll(it, 2) }
                    }
                    return true
                }
            }
        }
        if (abs(distanceY) > abs(distanceX)) { // 上下-滑动
            val currentTime = System.currentTimeMillis()
            lastScrollTime = currentTime
            // 滑动加限制  600毫秒 才能触发下一个滑动事件
            if (currentTime - lastGestureTime > 600) {
                lastGestureTime = currentTime
                if (e1 != null) {
                    // Positive y movement, which is downward on screen, gives 3, and otherwise 4;
                    // unlike horizontal swipes, this path still returns super's result.
                    if (e2.y - e1.y > 0) {
                        scrollListener?.let { scroll(it, 3) }
                    } else {
                        scrollListener?.let { scroll(it, 4) }
                    }
                }
            }
        }

        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        scrollListener?.onGestureEnd()
        return super.onSingleTapUp(e)
    }

}
