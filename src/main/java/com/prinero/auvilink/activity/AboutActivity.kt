/*
 * Shows the about screen: the app version, a new-version badge, help and article links, an ad
 * on/off switch, and hidden diagnostic rows. Every registered click goes through onClickEvent,
 * which branches on the view id. The ad switch passes the change to the view model's openAd or
 * closeAd. It shares one loading dialog with log upload, and a failed or cancelled change sets the
 * switch back from code. Hidden items appear after a count of taps on the version text, or after a
 * finger stays on the scroll view for ten seconds.
 */
package com.prinero.auvilink.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.common.ToastUtil
import app.common.SystemInfo
import app.codec2.CodecUtil
import app.dialog.LoadingDialog
import app.ui.binding.DetailPanelBinding
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.R
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.tagOf
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.AppUpdateHelper
import com.prinero.auvilink.mirelia.helper.AccountChecker
import com.prinero.auvilink.mirelia.helper.AdRefreshHelper
import com.prinero.auvilink.mirelia.helper.UrlHelper
import com.prinero.auvilink.mirelia.helper.PackageVersionUtils
import com.prinero.auvilink.mirelia.helper.BuildFlavor
import com.prinero.auvilink.mirelia.ui.WebCloudActivity
import com.prinero.auvilink.mirelia.ui.debug.DebugComponentActivity
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.customviews.dialog.CloseAdDialog
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutActivity : BaseVMActivity<DetailPanelBinding, CloudService>(CloudService::class), View.OnClickListener {

    /**
     * Created on first use by showLoading and reused for every later wait; dismissLoading does
     * nothing while it is still null.
     */
    private var loadingDialog: LoadingDialog? = null
    private var closeAdDialog: CloseAdDialog? = null


    /**
     * Counts version-text taps for the life of the activity; onVersionTap compares it to its
     * limits and never resets it.
     */
    private var debugTapCount = 0

    // 长按检测状态
    private var isTouching = false
    /**
     * Pending ten-second hold timer, replaced on each ACTION_DOWN and cancelled on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var touchJob: Job? = null

    private var itemList: List<Any> = ArrayList()

    override fun createBinding() = DetailPanelBinding.inflate(layoutInflater)

    override fun initData() {
        setTitleText(getString(R.string.about))
    }

    override fun initObservers() {
        super.initObservers()
    }

    override fun initCustom() {
        super.initCustom()
        binding.back.setOnClickListener(this)
        binding.helpItem.setOnClickListener(this)
        binding.facebookItem.setOnClickListener(this)
        binding.uploadLogItem.setOnClickListener(this)

        // True when any one of the four stored ad-free flags is set.
        var isAdOff = sharedPrefHelper.isAdRemoved() || sharedPrefHelper.isCloudAdFree() ||
                sharedPrefHelper.isVipAdFree() || sharedPrefHelper.isTrialAdFree()

        // The switch is on while ads show, as its listener and its resets read it
        binding.adSwitch.isChecked = !isAdOff
        binding.adSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.d(tagOf(), "initView adSwitch: $isChecked, ${buttonView.isPressed}")
            // isPressed is true only while the user is touching the switch, so the changes set
            // from code in the callbacks and dialog below pass through here without starting
            // another request.
            if (buttonView.isPressed) {
                if (isChecked) {
                    showLoading()
                    viewModel.openAd {
                        dismissLoading()
                        // A false result from openAd turns the switch back off, and the isPressed
                        // check above then ignores that change.
                        if (!it!!) binding.adSwitch.isChecked = false
                    }
                } else {
                    showCloseAdDialog()
                }
            }
        }

        binding.seeLogItem.setOnClickListener(this)
        val versionFormat = getString(R.string.about_version)
        binding.versionText.text = String.format(versionFormat, SystemInfo.getAppVersion(applicationContext))

        binding.versionText.setOnClickListener(this)

        // The minimal 4G flavor hides the help and article rows.
        if (BuildFlavor.isMinimal4GFlavor()) {
            binding.helpItem.visibility = View.GONE
            binding.facebookItem.visibility = View.GONE
        }

        val currentApptVersionCode = PackageVersionUtils.getVersionCode(applicationContext)
        // Shows the badge when the stored version code is newer than the installed one: stored 120
        // against installed 118 shows it, while 118 against 118 hides it.
        binding.newVersionBadge.visibility = if (sharedPrefHelper.apkVersionCode.toInt() > currentApptVersionCode) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 长按检测逻辑
        binding.scrollView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    // 10秒后仍按住则显示
                    touchJob?.cancel()
                    // Each press starts a fresh timer; if no ACTION_UP or ACTION_CANCEL arrives
                    // within 10000 ms, the debug entry is shown on the main thread. Moves do not
                    // cancel it, so a finger held while scrolling still counts.
                    touchJob = lifecycleScope.launch(Dispatchers.IO) {
                        delay(10000)
                        withContext(Dispatchers.Main) {
                            if (isTouching) {
                                binding.debugEntry.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    v.performClick()
                    isTouching = false
                    touchJob?.cancel()
                }
                MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    touchJob?.cancel()
                }
            }
            false // 不消费事件
        }
    }


    override fun onClick(v: View) {
        onClickEvent(v)
    }

    /**
     * Routes every registered click by view id; ids with no branch are ignored.
     */
    @SuppressLint("NonConstantResourceId", "SetTextI18n")
    fun onClickEvent(view: View) {
        when (view.id) {
            R.id.tv2 -> {
                finish()
            }

            R.id.see_log -> {
                val decoderNames = CodecUtil.getDecoderNames()
                val supportInfo = CodecUtil.getSupportedEncodeInfo()
                // The decoder and encoder queries run in every build, but only debug builds fill
                // the log text: decoder names one per line, a gap, then each supported encoder
                // entry. The scroll view then jumps to the bottom so the end of the list is
                // visible.
                if (PackageVersionUtils.isDebugBuild()) {
                    val text = StringBuilder()
                    for (decodeName in decoderNames) {
                        text.append(decodeName)
                        text.append("\n")
                    }
                    text.append("\n\n")
                    for (info in supportInfo) {
                        text.append(info)
                        text.append("\n")
                    }
                    val tvLog = findViewById<TextView>(R.id.tv_log)
                    tvLog.text = text
                    binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                }
            }

            R.id.upload_log -> {
                showLoading()
                CodecUtil.getDecoderNames()
                // The loading dialog stays up until the callback reports; postAdResult switches to
                // the UI thread itself, so the callback may arrive on any thread.
                LogHelper.notifyCallback { success ->
                    postAdResult(success)
                }
            }

            R.id.about_debug -> {
                onVersionTap()
            }
            R.id.ad_refresh -> {
                // After a successful refresh this shows a toast, and it runs the update check when
                // the stored user name, email and phone need binding.
                AdRefreshHelper.getInstance().refresh(this) {
                    if (it) {
                        ToastUtil.showShort(application, getString(R.string.set_success))

                        val userName: String = sharedPrefHelper.userName
                        val bindEmail: String = sharedPrefHelper.bindEmail
                        val bindPhone: String = sharedPrefHelper.bindPhone
                        if (AccountChecker.needsBinding(userName, bindEmail, bindPhone)) {
                            AppUpdateHelper.checkUpdate(this@AboutActivity)
                        }
                    }
                }
            }

            R.id.about_help -> {
                // Both article rows open the same web activity and differ only in the URL passed
                // under the WEB_URL extra.
                val intent = Intent(this, WebCloudActivity::class.java)
                intent.putExtra(
                    "WEB_URL",
                    UrlHelper.getHelpArticleUrl()
                )
                startActivity(intent)
            }

            R.id.about_facebook -> {
                val intent = Intent(this, WebCloudActivity::class.java)
                intent.putExtra(
                    "WEB_URL",
                    UrlHelper.getArticleUrlByRegion()
                )
                startActivity(intent)
            }
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * With the test environment active, tolerance is 2 and the limit is 1. Tap 1 reveals the
     * upload row, tap 2 does nothing, and tap 3 and every later tap opens the debug activity.
     * Otherwise tolerance is -1 and the limit is 10, so the rows appear on exactly the tenth tap
     * and the debug activity is never opened.
     */
    private fun onVersionTap() {
        debugTapCount++
        val tolerance = if (DebugSettings.isTestEnvActive()) 2 else -1
        val tapLimit = if (tolerance > 0) {
            1
        } else {
            10
        }
        if (debugTapCount == tapLimit) {
            binding.uploadLogItem.visibility = View.VISIBLE
            if (PackageVersionUtils.isDebugBuild()) {
                binding.seeLogItem.visibility = View.VISIBLE
            }
        } else if (tolerance > 0 && debugTapCount > tolerance) {
            val intent = Intent(this, DebugComponentActivity::class.java)
            // SINGLE_TOP stops repeated taps from stacking copies while the debug activity is
            // already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

    /**
     * Builds the dialog only once, so the message is set once and each later call shows the same
     * instance.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.message = getString(R.string.loading)
        }
        loadingDialog!!.show()
    }

    /**
     * Dialogs and toasts must be touched on the UI thread; the toast uses the application context,
     * so it does not depend on this activity still being alive.
     */
    private fun postAdResult(isGet: Boolean) {
        runOnUiThread {
            val res = if (isGet) R.string.ad_refresh_success else R.string.ad_refresh_failed
            ToastUtil.showLongResource(AppConst.getAppContext(), res)
            dismissLoading()
        }
    }

    /**
     * The dialog and its two actions are built once and reused. Confirm calls closeAd and sets the
     * switch back on if that fails; cancel sets it back on directly, because the user had already
     * switched it off.
     */
    private fun showCloseAdDialog() {
        if (closeAdDialog == null) {
            closeAdDialog = CloseAdDialog()
            closeAdDialog!!.setConfirmAction {
                closeAdDialog!!.dismiss()
                showLoading()
                viewModel.closeAd {
                    dismissLoading()
                    if (!it!!) {
                        binding.adSwitch.isChecked = true
                    }
                }
            }
            closeAdDialog!!.setCancelAction {
                binding.adSwitch.isChecked = true
                closeAdDialog!!.dismiss()
            }
        }
        closeAdDialog!!.show(supportFragmentManager, "CloseAdDialog")
    }

    companion object
}
