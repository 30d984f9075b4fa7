/*
 * Base for activities that follow the device's physical rotation themselves rather than leaving it
 * to the system. An orientation listener, created and enabled in initViews, requests portrait,
 * landscape or reverse landscape when the sensor angle enters a band near a right angle. It does
 * so only while both the subclass's isAutoRotateEnabled and the system auto-rotate setting allow
 * it. The resulting configuration change is routed to the subclass's onLandscape or onPortrait.
 * pauseListenOrientation turns the listener off, and an Rx timer tied to activity destruction
 * turns it back on later.
 */
package com.prinero.auvilink.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import com.trello.rxlifecycle4.android.ActivityEvent
import java.util.concurrent.TimeUnit

abstract class OrientationActivity : BaseActivity() {
    /**
     * Set in initViews; start, stop and pause all throw if called before that.
     */
    protected lateinit var orientationListener: OrientationEventListener

    /**
     * Pending re-enable timer from pauseListenOrientation; a new pause disposes the previous one.
     */
    private var orientationTimer: Disposable? = null

    /**
     * Last value read from the system auto-rotate setting, where 0 means off. If the setting
     * cannot be read, the previous value stays, starting at 0.
     */
    private var lastOrientation = 0

    @SuppressLint("CheckResult")
    override fun initViews() {
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // -1 is the listener's value for an unknown angle, such as when the device lies
                // flat.
                if (orientation == -1) return

                if (isAutoRotateEnabled) {
                    try {
                        lastOrientation =
                            Settings.System.getInt(contentResolver, "accelerometer_rotation")
                    } catch (e: SettingNotFoundException) {
                        e.printStackTrace()
                    }

                    if (lastOrientation == 0) return

                    // Each band spans 20 degrees around a right angle, and angles between bands,
                    // such as 45, request nothing, so the current orientation holds until the
                    // device is clearly turned. At 0 and 180, portrait is requested only when the
                    // screen is currently landscape.
                    if (orientation > 350 || orientation < 10) { //0度
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        }
                    } else if (orientation > 80 && orientation < 100) { //90度
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    } else if (orientation > 170 && orientation < 190) { //180度
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        }
                    } else if (orientation > 260 && orientation < 280) { //270度
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }
                }
            }
        }

        startListenOrientation()
    }

    override fun shouldWrapLocale() = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(
            "TAG",
            "onConfigurationChanged : " + getResources().getConfiguration().orientation + ", " + newConfig.orientation
        )
        // Picks the callback from the activity's resources configuration; an orientation that is
        // neither landscape nor portrait calls neither.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape()
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait()
        }
    }

    abstract fun onLandscape()
    abstract fun onPortrait()

    protected open fun hideSystemUi() {
        // Lays content under the status and navigation bars and hides both; the sticky immersive
        // flag lets a swipe show them briefly before they hide again.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    fun stopListenOrientation() {
        orientationListener.disable()
    }

    abstract val isAutoRotateEnabled: Boolean

    /**
     * Truncates toward zero: 3 dp at density 2.75 gives 8.25 and returns 8.
     */
    fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    fun startListenOrientation() {
        orientationListener.enable()
    }

    fun pauseListenOrientationBriefly() {
        pauseListenOrientation()
    }

    @SuppressLint("CheckResult")
    fun pauseListenOrientation(delay: Long = 2100L) {
        orientationListener.disable()
        // A timer that has already fired or been disposed is simply dropped.
        if (null != orientationTimer) {
            if (orientationTimer!!.isDisposed) {
                orientationTimer = null
            }
        }
        if (null != orientationTimer) {
            orientationTimer!!.dispose()
        }

        // The timer emits once on the main thread after the delay and re-enables the listener;
        // binding to DESTROY ends the subscription, so no re-enable happens after the activity is
        // destroyed.
        orientationTimer = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { orientationListener.enable() }
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe()
    }
}
