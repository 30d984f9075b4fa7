/*
 * Hosts one debug fragment, picked by the "page" intent extra as an index into pages, under a
 * title from the same entry. Clicking the header flips the test-environment override in
 * DebugSettings and toasts the new mode.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.os.Build
import android.view.View
import app.codec.IntentExtra
import app.ui.binding.FragmentHostBinding2
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.common.tagOf
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.util.LogHelper

class DebugActivity :
    BaseVMActivity<FragmentHostBinding2, NetworkBindViewModel>(NetworkBindViewModel::class) {
    /**
     * Indexes pages directly in initData, so it must be 0 to 4.
     */
    @IntentExtra("page")
    private var page = 0

    /**
     * All five fragments are created with the activity, though only the selected one is added.
     */
    private val pages = listOf(
        DebugPage("测试", TouchViewFragment()),
        DebugPage("测试", TouchViewFullFragment()),
        DebugPage("手动添加测试", AddTestFragment()),
        DebugPage("ComposeUI", ComposeFragment()),
        DebugPage("华为扫码测试", HmsScanFragment()),
    )

    override fun createBinding(): FragmentHostBinding2 = FragmentHostBinding2.inflate(layoutInflater)
    override fun getHeaderClickListener(): View.OnClickListener {
        return View.OnClickListener {
            val mode = !DebugSettings.isTestEnvActive()
            DebugSettings.applyEnvOverride(mode)
            showToast("Debug:${mode}")
        }
    }

    override fun initData() {
        showToast("Debug:${DebugSettings.isTestEnvActive()}")
        LogHelper.logDebug(tagOf(), "initView cpu:${Build.HARDWARE}")
        val debugPage = pages[page]
        setTitleText(debugPage.title)
        // Adds only when the container is empty, so a recreated activity keeps its restored
        // fragment instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) with(supportFragmentManager.beginTransaction()) {
            add(R.id.fragmentContainer, debugPage.fragment)
            commit()
        }
    }
}
