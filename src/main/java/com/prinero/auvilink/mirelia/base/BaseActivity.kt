/*
 * Base screen that inflates a ViewBinding and sets up edge-to-edge layout, locale handling and a
 * shared header bar. onCreate records the application's current locales, builds the binding, pads
 * the root for system bars except the top, and injects intent extras. It then adds the activity to
 * the AppConst stack, looks up the title view and calls the init hooks in a fixed order.
 * attachBaseContext wraps the context with LocaleWrapper. onConfigurationChanged recreates the
 * screen when the locales differ from those recorded. onDestroy removes the activity from the
 * stack again.
 */
package com.prinero.auvilink.mirelia.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import app.codec.IntentExtrasInjector
import app.codec.LocaleWrapper
import app.common.LocaleUtils
import com.prinero.auvilink.R
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper

/** 活动界面的基类 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Null until onCreate; reading binding throws NullPointerException if called earlier.
     */
    private var _binding: VB? = null
    /**
     * Found by id after setContentView; stays null if the layout has no common_header_center_iv,
     * and then every title setter does nothing.
     */
    private var titleView: TextView? = null
    protected lateinit var windowInsetsController: WindowInsetsControllerCompat
    /**
     * Read from the application's resources rather than this activity's, and set again on each
     * onCreate, including after recreate.
     */
    private lateinit var localeLanguage: LocaleList

    /**
     * Called exactly once per onCreate, before setContentView, so subclasses must not touch
     * binding before then.
     */
    abstract fun createBinding(): VB

    /**
     * Resolved on first access, which may happen before onCreate because it only needs the
     * AppConst instance.
     */
    protected val sharedPrefHelper: SharedPrefHelper by lazy {
        SharedPrefHelper.getInstance(AppConst.getInstance())
    }

    protected fun setTitleRes(@StringRes resId: Int) {
        setTitleText(getString(resId))
    }

    protected fun setTitleText(title: String) {
        // Posting to the UI thread lets background callers, such as network callbacks, update the
        // title.
        runOnUiThread {
            this.titleView?.text = title
        }
    }

    protected val binding: VB
        get() = _binding!!

    // ==================== 生命周期方法 ====================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent bars let content draw behind them, which is why the inset listener below has
        // to pad the root.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        this.localeLanguage = AppConst.getInstance().resources.configuration.locales
        _binding = createBinding()
        // Must come before the findViewById calls below, which search this content.
        setContentView(binding.root)

        // 设置窗口边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding is forced to 0 so the layout extends under the status bar; left, right
            // and bottom follow the system bar sizes.
            v.updatePadding(left = systemBars.left, bottom = systemBars.bottom, right = systemBars.right,
                top = 0)
            // Returning the insets unconsumed lets child views still react to them.
            insets
        }

        windowInsetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )

        // true 文字图标深色
        windowInsetsController.setAppearanceLightStatusBars(false)

        // Runs before the init hooks, so whatever it populates is already in place when they
        // execute.
        IntentExtrasInjector.injectActivity(this)

        // 添加到栈中
        AppConst.getInstance().addActivity(this)

        //初始化标题头
        this.titleView = findViewById(R.id.common_header_center_iv)
        // Hook order is views, data, listeners, observers, custom; subclasses may rely on views
        // existing before data loads.
        initViews()
        initData()
        initListeners()
        initObservers()
        initCustom()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newLocales = newConfig.locales
        // For example, switching the system language from English to French gives a new locale
        // list that differs from the recorded one, so the screen is rebuilt; a change that keeps
        // the same locales does not recreate it.
        if (!LocaleUtils.isSame(newLocales, this.localeLanguage)) {
            LogHelper.logInfo(localClassName, "语言变更${newConfig.locales}")
            recreate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 从栈中移除
        AppConst.getInstance().removeActivity(this)
    }

    override fun onResume() {
        super.onResume()

        // 确保标题TextView可以滚动
        titleView?.let { textView ->
            textView.isSelected = true
        }
    }

    // ==================== 抽象/开放方法 ====================

    open fun initViews() {}
    open fun initData() {}
    open fun initListeners() {}
    open fun initObservers() {}
    open fun initCustom() {}


    // ==================== BroadcastReceiver 相关方法 ====================

    protected fun registerAppReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it;
        // older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
    }

    // ==================== 标题栏相关方法 ====================

    open fun getHeaderClickListener(): View.OnClickListener? {
        // The default null leaves the title without a click handler.
        return null
    }

    /**
     * Passing -1 for either icon keeps whatever the layout already defines.
     */
    protected fun initHeaderBar(
        @StringRes resId: Int,
        @DrawableRes leftIcon: Int = -1,
        @DrawableRes rightIcon: Int = -1
    ) {
        initHeaderBar(getString(resId), leftIcon, rightIcon)
    }

    protected fun initHeaderBar(
        headTittle: String,
        @DrawableRes leftIcon: Int = -1,
        @DrawableRes rightIcon: Int = -1
    ) {
        // 左侧按钮
        findViewById<ImageView>(R.id.common_header_left_iv)?.apply {
            // The left button always finishes the activity, whether or not a custom icon is given.
            setDebouncedClick { finish() }
            if (leftIcon != -1) {
                setImageResource(leftIcon)
            }
        }

        // 标题
        titleView?.apply {
            // Unlike setTitleText this assigns directly, so it must be called on the main thread.
            text = headTittle
            getHeaderClickListener()?.let { listener ->
                setOnClickListener(listener)
            }
        }

        // 右侧按钮（可能有）
        findViewById<ImageView>(R.id.common_header_right_iv)?.apply {
            // The right button is only made visible when an icon is supplied; otherwise its layout
            // visibility is left unchanged.
            if (rightIcon != -1) {
                visibility = View.VISIBLE
                setImageResource(rightIcon)
            }
        }

    }
}
