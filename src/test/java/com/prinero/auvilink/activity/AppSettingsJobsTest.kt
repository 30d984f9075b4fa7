package com.prinero.auvilink.activity

import android.view.View
import android.view.ViewGroup
import app.ui.binding.DetailPanelBinding
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.ui.WebCloudActivity
import com.prinero.auvilink.mirelia.ui.debug.DebugComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J25 (About: version, help page, log upload) and J28 (the debug screens behind test mode). */
@RunWith(RobolectricTestRunner::class)
class AppSettingsJobsTest {

    private fun about(): Pair<AboutActivity, DetailPanelBinding> {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return activity to DetailPanelBinding.bind(content.getChildAt(0))
    }

    @Test
    fun aboutShowsTheVersionOpensHelpAndRevealsLogUploadAfterTenTaps() {
        val (activity, views) = about()
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName!!
        assertTrue(views.versionText.text.contains(version))
        views.helpItem.performClick()
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebCloudActivity::class.java.name, help.component!!.className)
        assertTrue(help.getStringExtra("WEB_URL")!!.isNotEmpty())

        repeat(9) { views.versionText.performClick() }
        assertEquals(View.GONE, views.uploadLogItem.visibility)
        views.versionText.performClick()
        assertEquals(View.VISIBLE, views.uploadLogItem.visibility)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun testModeOpensTheDebugScreenOnTheThirdTap() {
        assertEquals(0, DebugSettings.unlockTestEnv("wrong"))
        assertEquals(1, DebugSettings.unlockTestEnv("1234qwer"))
        val (activity, views) = about()
        views.versionText.performClick()
        assertEquals(View.VISIBLE, views.uploadLogItem.visibility)
        views.versionText.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        views.versionText.performClick()
        val debug = shadowOf(activity).nextStartedActivity
        assertEquals(DebugComponentActivity::class.java.name, debug.component!!.className)
        Robolectric.buildActivity(DebugComponentActivity::class.java, debug).setup()
    }
}
